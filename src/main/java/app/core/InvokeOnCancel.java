package app.core;

final class InvokeOnCancel extends CancelHandler {
   private final Function1 handler;

   public InvokeOnCancel(Function1 handler) {
      this.handler = handler;
   }

   @Override
   public void onCancel(Throwable cause) {
      this.handler.invoke(cause);
   }

   @Override
   public Object invoke(Object cause) {
      // The argument is cast to Throwable, so any other non-null type throws ClassCastException.
      onCancel((Throwable) cause);
      return UnitValue.INSTANCE;
   }

   @Override
   public String toString() {
      return "InvokeOnCancel[" + DebugStrings.getClassSimpleName(this.handler) + '@' + DebugStrings.getHexAddress(this) + ']';
   }
}
