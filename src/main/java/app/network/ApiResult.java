/*
 * Wraps the outcome of a network call in one of two nested subclasses: Success carries a non-null
 * payload and Error carries a non-null Throwable. Callers tell the cases apart with instanceof and
 * then read getData or getException. The base class has a private no-argument constructor and a
 * public one that takes a DefaultConstructorMarker, and each subclass calls the public one with
 * null. Each subclass compares and hashes by its single field, so two Successes with equal
 * payloads are equal.
 */
package app.network;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ApiResult<T> {

    public static final class Success<T> extends ApiResult<T> {
        private final T data;

        public Success(T data) {
            super(null);
            // A null payload is rejected here, so getData never returns null for a Success built
            // through this constructor.
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(data, "data");
            this.data = data;
        }

        public final T getData() {
            return data;
        }

        @Override
        public boolean equals(Object other) {
            // The same reference short-circuits to true. Otherwise the other object must be a
            // Success whose data is equal under the null-aware areEqual.
            if (this != other) {
                if (!(other instanceof ApiResult.Success)) {
                    return false;
                }
                ApiResult.Success success = (ApiResult.Success) other;
                if (!kotlin.jvm.internal.Intrinsics.areEqual(data, success.data)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public int hashCode() {
            // The constructor's check means data is non-null here. The null branch only keeps
            // hashCode consistent with the null-aware equals.
            return data != null ? data.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "Success(data=" + data + ")";
        }
    }

    /**
     * Takes the caller's T, so an Error can stand wherever any ApiResult<T> is expected.
     */
    public static final class Error<T> extends ApiResult<T> {
        private final Throwable exception;

        public Error(Throwable exception) {
            super(null);
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
            this.exception = exception;
        }

        public final Throwable getException() {
            return exception;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (!(other instanceof ApiResult.Error)) {
                    return false;
                }
                ApiResult.Error error = (ApiResult.Error) other;
                if (!kotlin.jvm.internal.Intrinsics.areEqual(exception, error.exception)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public int hashCode() {
            return exception != null ? exception.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "Error(exception=" + exception + ")";
        }
    }

    private ApiResult() {}

    /**
     * Subclasses pass null. The marker's value is unused and only selects this public constructor
     * over the private one.
     */
    public ApiResult(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
}
