package com.valbetec.dms.model.interfaces;

import com.valbetec.dms.pojos.ListItem;

/** A model that lists items of one kind. */
public interface ListingModel<T extends ListItem> {
}
