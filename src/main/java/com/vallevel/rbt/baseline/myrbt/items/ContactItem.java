package com.vallevel.rbt.baseline.myrbt.items;

/**
 * A contact that has tunes set for it, shown as a special caller row.
 */
public class ContactItem extends RingbackItem2 {
}
