/*
 * Adapts a one-argument function to a CancelHandler. The typed invoke passes the cancellation
 * cause straight to the function, and the Object overload casts its argument to Throwable,
 * delegates, then returns Unit.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CancelHandler;
import kotlinx.coroutines.DebugStringsKt;

final class InvokeOnCancel implements CancelHandler {
   private final Function1 handler;

   public InvokeOnCancel(Function1 handler) {
      this.handler = handler;
   }

   @Override
   public void invoke(Throwable cause) {
      this.handler.invoke(cause);
   }

   public Object invoke(Object cause) {
      invoke((Throwable) cause);
      return Unit.INSTANCE;
   }

   @Override
   public String toString() {
      return "InvokeOnCancel[" + DebugStringsKt.getClassSimpleName(this.handler) + '@' + DebugStringsKt.getHexAddress(this) + ']';
   }
}
