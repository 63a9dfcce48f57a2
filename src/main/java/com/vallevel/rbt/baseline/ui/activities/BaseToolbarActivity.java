package com.vallevel.rbt.baseline.ui.activities;

public class BaseToolbarActivity extends ToolbarActivity {
}
