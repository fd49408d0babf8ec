// Stands in for Glide's Transition type, named in target callbacks; no transitions are run.
package c.a.a.h.a;

public interface c_2<R> {
}
