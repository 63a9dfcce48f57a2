package com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy;

public class DigitalStarKeys {
}
