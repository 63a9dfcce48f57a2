package com.vallevel.rbt.baseline.application;

public class AppSignatureHelper {
}
