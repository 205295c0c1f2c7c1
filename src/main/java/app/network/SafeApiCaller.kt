package app.network

import retrofit2.Response
import timber.log.Timber
import java.io.IOException
import java.net.SocketTimeoutException
import kotlin.coroutines.cancellation.CancellationException

object SafeApiCaller {
    // Runs the call and returns its body, or null after logging the failure.
    suspend fun <T> safeApiCall(task: suspend () -> Response<T>, errorMessage: String): T? {
        val result = executeSafeCall(task, errorMessage)
        var data: T? = null
        if (result is ApiResult.Success) {
            data = result.data
        } else if (result is ApiResult.Error) {
            Timber.tag("RetrofitHelper").v("$errorMessage & Exception - " + result.exception)
        }
        return data
    }

    /**
     * Every path returns an ApiResult: exceptions from task are caught and wrapped, except a
     * cancellation, which is rethrown so the caller's coroutine ends.
     */
    suspend fun <T> executeSafeCall(task: suspend () -> Response<T>, errorMessage: String): ApiResult<T> {
        try {
            val response = task()
            if (response.isSuccessful) {
                val body = response.body()
                // A null body is thrown and caught below as an Error, so Success never carries
                // null.
                if (body != null) return ApiResult.Success(body)
                else
                    throw NullPointerException()
            }
        } catch (e: SocketTimeoutException) {
            return ApiResult.Error(e)
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            return ApiResult.Error(t)
        }
        // Unsuccessful response
        return ApiResult.Error(IOException("Error Occurred during getting safe Api result, Custom ERROR - $errorMessage"))
    }
}
