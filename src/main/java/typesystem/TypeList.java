/*
 * ArrayList whose Object-based lookups and removal accept only TypeArgument values. contains,
 * indexOf, lastIndexOf and remove(Object) return false or -1 for any other object, including null,
 * and otherwise hand off to the typed methods, which call the ArrayList versions directly. size
 * goes through count to super.size.
 */
package typesystem;

import java.util.ArrayList;

public final class TypeList extends ArrayList implements TypeCollection {
   /**
    * Calls super.contains, not this.contains, so the override below never calls back into itself.
    */
   public boolean containsType(TypeArgument argument){
      return super.contains(argument);
   }

	public int count() {
		return super.size();
	}

	public int indexOfType(TypeArgument argument){
      return super.indexOf(argument);
   }

	public int lastIndexOfType(TypeArgument argument){
      return super.lastIndexOf(argument);
   }

	public boolean removeType(TypeArgument argument){
      return super.remove(argument);
   }

	/**
	 * The only constructor; it takes an initial capacity.
	 */
	public TypeList(int initialCapacity) {
		super(initialCapacity);
	}

	/**
	 * Example: a stored String or null is never reported, because the instanceof test fails before
	 * any search.
	 */
	@Override
	public final boolean contains(Object typeArgument){
   		if (!(typeArgument instanceof TypeArgument)) {
   			return false;
	   }
		return containsType((TypeArgument) typeArgument);
	}

	@Override
	public final int indexOf(Object typeArgument){
   		if (!(typeArgument instanceof TypeArgument)) {
   			return -1;
	   }
		return indexOfType((TypeArgument) typeArgument);
	}

	@Override
	public final int lastIndexOf(Object typeArgument){
   		if (!(typeArgument instanceof TypeArgument)) {
   			return -1;
	   }
		return lastIndexOfType((TypeArgument) typeArgument);
	}

	@Override
	public final boolean remove(Object typeArgument){
   		if (!(typeArgument instanceof TypeArgument)) {
   			return false;
	   }
		return removeType((TypeArgument) typeArgument);
	}

	@Override
	public final int size(){
		return count();
	}

}
