package com.valbetec.dms.pojos;

import java.io.Serializable;

/** Base of every item a list screen shows. */
public class ListItem implements Serializable {
}
