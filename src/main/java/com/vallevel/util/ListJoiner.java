package com.vallevel.util;

public class ListJoiner {
}
