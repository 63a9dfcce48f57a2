package com.vallevel.rbt.baseline.contactlinking;

public class ContactLinkingUtils {
}
