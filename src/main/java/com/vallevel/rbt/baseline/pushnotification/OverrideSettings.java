package com.vallevel.rbt.baseline.pushnotification;

public class OverrideSettings {
}
