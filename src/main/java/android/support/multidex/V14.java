/*
 * Adds extra dex files to a running class loader by reflection: it reads the loader's pathList
 * object, has that object build new dex elements from the files, and grows its dexElements array
 * with them. Nothing is checked beforehand, so a missing field or method surfaces as one of the
 * declared reflection exceptions.
 */
package android.support.multidex;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

final class V14 {
	// Appends the dex elements built from the given files to the class loader's path list.
	static void install(ClassLoader classLoader, List<File> additionalDexFiles, File optimizedDirectory) throws IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
		Object pathList = MultiDex.findField(classLoader, "pathList").get(classLoader);
		// The list is copied into an ArrayList because makeDexElements is looked up with an
		// ArrayList parameter; the new elements are added to the existing dexElements array.
		MultiDex.expandFieldArray(pathList, "dexElements", callMakeDexElements(pathList, new ArrayList<File>(additionalDexFiles), optimizedDirectory));
	}

	/**
	 * The method is found by its exact parameter types (ArrayList, File).
	 */
	private static Object[] callMakeDexElements(Object pathList, ArrayList<File> list, File optimizedDirectory) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		// The array returned by makeDexElements goes straight on to expandFieldArray; the cast
		// fails if the method returns anything else.
		return (Object[]) MultiDex.findMethod(pathList, "makeDexElements", new Class[]{ArrayList.class, File.class})
				.invoke(pathList, list, optimizedDirectory);
	}
}
