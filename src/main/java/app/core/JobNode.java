/*
 * Base for nodes attached to a JobRegistry. The job field has to be set through setJob first,
 * because getJob, which unlink and toString rely on, reports a null field through
 * Intrinsics.throwUninitialized. unlink removes this node from that registry.
 */
package app.core;

public abstract class JobNode extends AbstractJob implements Cancellable, ChildNode {
   public JobRegistry job;

   @Override
   public boolean isCancellable() {
      return true;
   }

   @Override
   public ChildHandle getParentHandle() {
      return null;
   }

   @Override
   public void unlink() {
      this.getJob().removeNode(this);
   }

   @Override
   public String toString() {
      String className = DebugStrings.getClassSimpleName(this);
      return className + '@' + DebugStrings.getHexAddress(this) + "[job@" + DebugStrings.getHexAddress(this.getJob()) + ']';
   }

   public final JobRegistry getJob() {
      JobRegistry job = this.job;
      if (job == null) {
         Intrinsics.throwUninitialized("job");
      }

      return job;
   }

   public final void setJob(JobRegistry job) {
      this.job = job;
   }
}
