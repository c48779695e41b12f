package j9

object h_2 {
    @JvmStatic
    fun a(result: Any?): Throwable? = (result as? Result<*>)?.exceptionOrNull()
}
