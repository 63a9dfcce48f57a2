package com.vallevel.rbt.baseline.Encryption;

public class RequestBodyManager {
}
