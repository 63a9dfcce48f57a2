package com.vallevel.rbt.baseline.userdefinedshuffle;

public class ShuffleUtils {
}
