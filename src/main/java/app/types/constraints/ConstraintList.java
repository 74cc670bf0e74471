/*
 * An ArrayList of ConstraintVariable whose Object-taking contains, indexOf, lastIndexOf and remove
 * first check the argument's type. Any argument that is not a ConstraintVariable, including null,
 * returns false or -1 without searching, even if null was added. Otherwise they delegate to the
 * typed *Item methods, which call the ArrayList versions. remove(int) is not overridden and still
 * removes by position.
 */
package app.types.constraints;

import java.util.ArrayList;

public final class ConstraintList extends ArrayList<ConstraintVariable> implements ConstraintCollection {
    public ConstraintList(int size) {
        super(size);
    }

    public boolean containsItem(ConstraintVariable variable) {
        return super.contains(variable);
    }

    public final boolean contains(Object variable) {
        return (variable instanceof ConstraintVariable) ? this.containsItem((ConstraintVariable) variable) : false;
    }

    public int count() {
        return super.size();
    }

    public int indexOfItem(ConstraintVariable variable) {
        return super.indexOf(variable);
    }

    public int lastIndexOfItem(ConstraintVariable variable) {
        return super.lastIndexOf(variable);
    }

    public final int indexOf(Object variable) {
        return (variable instanceof ConstraintVariable) ? this.indexOfItem((ConstraintVariable) variable) : -1;
    }

    public boolean removeItem(ConstraintVariable variable) {
        return super.remove(variable);
    }

    public final int lastIndexOf(Object variable) {
        return (variable instanceof ConstraintVariable) ? this.lastIndexOfItem((ConstraintVariable) variable) : -1;
    }

    public final boolean remove(Object variable) {
        return (variable instanceof ConstraintVariable) ? this.removeItem((ConstraintVariable) variable) : false;
    }

    /**
     * Routes through count(), which returns ArrayList's own size.
     */
    public final int size() {
        return this.count();
    }
}
