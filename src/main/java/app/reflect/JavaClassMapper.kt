/*
 * Converts a KClass into the Java Class used for boxed values, so primitive classes come back as
 * their wrapper types and all other classes come back unchanged.
 */
package app.reflect

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass

object JavaClassMapper {
    @JvmStatic
    fun <T : Any> getJavaObjectType(jClass: KClass<T>): Class<T> {
        // This cast throws ClassCastException for any KClass implementation that is not a
        // ClassBasedDeclarationContainer.
        val value = (jClass as ClassBasedDeclarationContainer).jClass
        if (!value.isPrimitive) {
            return value as Class<T>
        }
        val name = value.name
        // Matching is by the primitive's Java name, so Int::class gives "int" and then
        // Integer::class.java; the else branch keeps the primitive class itself.
        return when (name) {
            "double" -> java.lang.Double::class.java
            "int" -> Integer::class.java
            "byte" -> java.lang.Byte::class.java
            "char" -> java.lang.Character::class.java
            "long" -> java.lang.Long::class.java
            "void" -> java.lang.Void::class.java
            "boolean" -> java.lang.Boolean::class.java
            "float" -> java.lang.Float::class.java
            "short" -> java.lang.Short::class.java
            else -> value
        } as Class<T>
    }
}
