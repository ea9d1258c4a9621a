/*
 * Written on a page view; ItemClickListener reads its position and ViewRecycler reads its type.
 */
package com.evvedor.candy.ui.adapter;

/**
 * Position and view type of a page view, stored under the tag key R.id.type_position.
 */
class ItemTag {
    int position;
    int itemType;
}
