/*
 * Callback asking an implementer to recompute a subtotal for a given id and group position.
 */
package in.sylanor.util;

public interface IMethodCaller {

    public void recomputeSubtotal(int t_id, int group_pos);

}
