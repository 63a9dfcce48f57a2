package com.vallevel.rbt.baseline.detailedmvp;

import butterknife.ButterKnife;

public class BaseSingleContentActivity$$ViewBinder<T extends BaseSingleContentActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    }

    @Override
    public void unbind(T target) {
    }
}
