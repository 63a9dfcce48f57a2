package com.vallevel.rbt.baseline.utils;

public class BitmapLoadTask {
}
