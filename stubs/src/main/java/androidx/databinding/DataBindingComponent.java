package androidx.databinding;

/**
 * Stand-in for the data-binding runtime's DataBindingComponent (androidx.databinding, not served
 * by a registry). The bindings here use no binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
