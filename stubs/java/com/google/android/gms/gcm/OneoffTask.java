// Stand-in for com.google.android.gms.gcm.OneoffTask (GCM Network Manager, not served): the
// builder calls the served jobqueue's GcmScheduler makes. The task only carries its settings.
package com.google.android.gms.gcm;

import android.os.Bundle;

public class OneoffTask extends Task {

    public static class Builder {
        public Builder setTag(String tag) {
            return this;
        }

        public Builder setRequiredNetwork(int network) {
            return this;
        }

        public Builder setPersisted(boolean persisted) {
            return this;
        }

        public Builder setService(Class<? extends GcmTaskService> service) {
            return this;
        }

        public Builder setExecutionWindow(long startSeconds, long endSeconds) {
            return this;
        }

        public Builder setExtras(Bundle extras) {
            return this;
        }

        public OneoffTask build() {
            return new OneoffTask();
        }
    }
}
