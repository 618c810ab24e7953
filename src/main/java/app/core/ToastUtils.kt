/*
 * Shows the message as a short toast through Toast.makeText; a null context returns without
 * showing anything.
 */
package app.core

import android.content.Context
import android.widget.Toast

/** Shows a short toast; INFO is the only type the app uses. */
object ToastUtils {
    enum class Type { INFO }

    fun show(context: Context?, message: String, type: Type) {
        if (context == null) return
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
