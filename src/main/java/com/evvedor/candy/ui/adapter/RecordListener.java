/*
 * Callback taking a RecordModel, handed by RecordAdapter to each CommentRecordView.
 */
package com.evvedor.candy.ui.adapter;

import com.evvedor.candy.net.model.RecordModel;

public interface RecordListener {
    void onRecordClick(RecordModel recordModel);
}
