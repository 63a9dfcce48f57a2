package com.vallevel.rbt.baseline.share;

public class RingbackShareHelper {
}
