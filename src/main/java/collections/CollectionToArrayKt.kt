/*
 * Copies a collection into an array while coping with an iterator that yields more or fewer
 * elements than size reported. Both functions fill an array sized from size, grow it by about half
 * while elements keep coming, and trim it when the iterator stops early. toTypedArray writes into
 * the caller's array when it has room.
 */
package collections

@JvmField
val EMPTY_ARRAY: Array<Any?> = arrayOfNulls(0)

fun Collection<*>.toObjectArray(): Array<Any?> {
    val size = size
    if (size != 0) {
        val iterator = this.iterator()
        if (iterator.hasNext()) {
            var i = 0
            var editableArray = arrayOfNulls<Any>(size)
            while (true) {
                editableArray[i++] = iterator.next()
                when {
                    // Array full: if the iterator is also done, the array is returned as is, with
                    // no copy.
                    i >= editableArray.size -> {
                        if (!iterator.hasNext()) return editableArray
                        // Grow by half, capped just below Int.MAX_VALUE
                        val index = i
                        // ushr treats index*3+1 as unsigned, so index 4 gives 13 ushr 1 = 6; only
                        // near Int.MAX_VALUE does the product wrap far enough that curSize is not
                        // above index, and the cap is used instead.
                        val curSize = (index * 3) + 1 ushr 1
                        val newSize = when {
                            curSize > index -> curSize
                            index >= (Int.MAX_VALUE - 2) -> throw OutOfMemoryError()
                            else -> Int.MAX_VALUE - 2
                        }
                        editableArray = editableArray.copyOf(newSize)
                    }

                    // Fewer elements arrived than size promised, so the array is trimmed to the i
                    // slots written.
                    !iterator.hasNext() -> return editableArray.copyOf(i)
                }
            }
        }
    }
    // Reached when size is 0 or when the iterator is empty despite a non-zero size.
    return EMPTY_ARRAY
}

@Suppress("UNCHECKED_CAST")
fun <T> Collection<T>.toTypedArray(array: Array<T>): Array<T> {
    val initialArray = array
    val size = size
    if (size == 0) {
        // An empty result in a non-empty caller array is marked by a null at index 0.
        if (initialArray.isNotEmpty()) initialArray[0] = null as T
        return initialArray
    }
    val iterator = this.iterator()
    if (!iterator.hasNext()) {
        if (initialArray.isNotEmpty()) initialArray[0] = null as T
        return initialArray
    }
    var i = 0
    // The runtime element class lets a new array hold the same type as the caller's, so the cast
    // to Array<T> holds.
    val componentType = initialArray.javaClass.componentType
    var editableArray = if (size <= initialArray.size) initialArray
    else java.lang.reflect.Array.newInstance(componentType, size) as Array<T>
    while (true) {
        editableArray[i++] = iterator.next()
        when {
            i >= editableArray.size -> {
                if (!iterator.hasNext()) return editableArray
                // Grow by half, capped just below Int.MAX_VALUE
                val index = i
                val curSize = (index * 3) + 1 ushr 1
                val newSize = when {
                    curSize > index -> curSize
                    index >= (Int.MAX_VALUE - 2) -> throw OutOfMemoryError()
                    else -> Int.MAX_VALUE - 2
                }
                editableArray = editableArray.copyOf(newSize) as Array<T>
            }

            !iterator.hasNext() -> {
                // A caller-supplied array that is larger than needed gets a null terminator
                if (editableArray === initialArray) {
                    editableArray[i] = null as T
                    return editableArray
                }
                // A grown or newly made array is trimmed to i instead, with no terminator.
                return editableArray.copyOf(i) as Array<T>
            }
        }
    }
}
