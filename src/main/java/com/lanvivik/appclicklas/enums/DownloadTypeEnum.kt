/*
 * Maps each downloadable document kind to the string code in its type field. CONTACTO passes the
 * code positionally, to the same effect.
 */
package com.lanvivik.appclicklas.enums

enum class DownloadTypeEnum(val type: String) {
    FORM59(type = "ARQ_FORMULARIO59"),
    FORM53(type = "ARQ_FORMULARIO53"),
    CONTACTO("ARQ_OBRA_SOCIAL_CONTATO"),
    INSTRUCTIVO(type = "ARQ_OBRA_SOCIAL_INSTRUTIVO")
}
