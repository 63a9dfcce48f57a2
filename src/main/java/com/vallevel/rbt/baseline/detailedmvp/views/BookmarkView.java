package com.vallevel.rbt.baseline.detailedmvp.views;

public interface BookmarkView {
}
