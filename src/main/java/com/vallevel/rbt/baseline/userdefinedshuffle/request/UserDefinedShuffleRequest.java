package com.vallevel.rbt.baseline.userdefinedshuffle.request;

public class UserDefinedShuffleRequest {
}
