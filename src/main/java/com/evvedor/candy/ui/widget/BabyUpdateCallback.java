/*
 * Handles the BABY_UPDATE reply for a BabyInfoView. On success it copies age, birthday, name and
 * sex from the parsed response into the view's existing child, redraws the view, and posts an
 * empty ClassInfo on the default EventBus. Errors get no handling here.
 */
package com.evvedor.candy.ui.widget;

import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ResultCallback;
import com.evvedor.candy.net.model.BabyInfo;
import com.evvedor.candy.net.model.ClassInfo;
import com.evvedor.candy.util.ResponseParser;

import de.greenrobot.event.EventBus;

class BabyUpdateCallback implements ResultCallback {
    final BabyInfoView infoView;

    BabyUpdateCallback(BabyInfoView babyInfoView) {
        infoView = babyInfoView;
    }

    @Override
    public boolean onError(ApiEndpoint endpoint, int errno, String error) {
        return false;
    }

    @Override
    public boolean onSuccess(ApiEndpoint endpoint, Object jsonObject) {
        BabyInfo childData = ResponseParser.parseModel(jsonObject, BabyInfo.class);
        infoView.child.setAge(childData.getAge());
        infoView.child.setBirthday(childData.getBirthday());
        infoView.child.setName(childData.getName());
        infoView.child.setSex(childData.getSex());
        // Passing the same object back makes setChild refresh the three text views from the
        // updated fields.
        infoView.setChild(infoView.child);
        EventBus.getDefault().post(new ClassInfo());
        return false;
    }
}
