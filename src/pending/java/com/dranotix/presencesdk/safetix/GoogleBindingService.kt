package com.dranotix.presencesdk.safetix

import r00.a_2
import r00.o_2

interface GoogleBindingService {
    /**
     * A suspend function, so it must be called from a coroutine, as GoogleBindingRepository does.
     */
    @o_2("binding/complete")
    suspend fun googleBingingComplete(@a_2 googleBindingData: GoogleBindingData): String
}
