package callback

/** A two-argument callback (M3U8Utils playlist results, CommonRouter.createParseDialog). */
typealias CoroutineScopeAction<A, B, R> = (A, B) -> R
