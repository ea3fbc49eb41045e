// Stand-in for androidx.databinding.DataBindingComponent (written by the data-binding compiler);
// the app uses no binding adapters, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
