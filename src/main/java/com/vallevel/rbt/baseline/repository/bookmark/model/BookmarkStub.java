/*
 * Empty serializable class with no fields or behavior.
 */
package com.vallevel.rbt.baseline.repository.bookmark.model;

import java.io.Serializable;

public class BookmarkStub  implements Serializable{
}
