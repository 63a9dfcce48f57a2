package com.vallevel.rbt.baseline.io.sharedpref.show_widget;

public class ShowWidgetSharedPrefProvider {
}
