package com.vallevel.rbt.baseline.calldetect.features.ecn;

public class EcnCallStates {
}
