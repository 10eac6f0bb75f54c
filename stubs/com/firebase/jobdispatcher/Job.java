// Stand-in for Firebase JobDispatcher (not served by the registries here); see GooglePlayDriver.
package com.firebase.jobdispatcher;

/**
 * A one-shot job: the JobService to start, its tag and its trigger window.
 */
public final class Job {
    final Class<? extends JobService> service;
    final String tag;
    final Trigger trigger;

    private Job(Builder builder) {
        service = builder.service;
        tag = builder.tag;
        trigger = builder.trigger;
    }

    /**
     * Constraints, lifetime, replacement and recurrence are taken and not acted on: every job here
     * is one-shot, and a job replaces the pending one of its tag.
     */
    public static final class Builder {
        private Class<? extends JobService> service;
        private String tag;
        private Trigger trigger;

        public Builder setService(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setTrigger(Trigger trigger) {
            this.trigger = trigger;
            return this;
        }

        public Builder setConstraints(int... constraints) {
            return this;
        }

        public Builder setLifetime(int lifetime) {
            return this;
        }

        public Builder setReplaceCurrent(boolean replaceCurrent) {
            return this;
        }

        public Builder setRecurring(boolean recurring) {
            return this;
        }

        public Job build() {
            return new Job(this);
        }
    }
}
