package com.vallevel.rbt.baseline.repository.history;

public class UserHistoryRepository {
}
