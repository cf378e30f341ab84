/*
 * Stand-in for the androidx.databinding runtime: the component interface the toolchain would
 * generate in the app. No binding adapters exist, so it is empty.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
