/*
 * Stand-in HR server, part 2 of 2: an in-memory HTTP server on loopback that answers each endpoint
 * of the app's AppAPI.kt that the app calls (login and session, menu, notifications, my data, studies, family group,
 * requests and approvals, vacations, benefits, badge, downloads) from HrState, doing the real work:
 * what a POST changes, the next GET shows. It is not the real HR back-end.
 *
 * Tests: val server = HrServer(); val url = server.start(); System.setProperty("appclicklas.server", url)
 * ... server.stop().
 *
 * Besides AppAPI, /middleware/sso/login is the SSO sign-in page that LoginWebviewActivity loads (Service.host replaces the page's fixed host).
 *
 * Session: a successful answer of mobile/login/... is 200 with header "Laravel: laravel_session=<token>; path=/";
 * later requests carry "Laravel: laravel_session=<token>"; without a valid session the answer is 401.
 */
package com.lanvivik.appclicklas.stubs

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.DayOfWeek
import java.time.LocalDate
import java.util.Base64
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.random.Random

class HrServer(val state: HrState = HrState()) {

    private var server: HttpServer? = null
    private var executor: ExecutorService? = null
    private val gson = GsonBuilder().disableHtmlEscaping().create()
    /** Base URL once started, e.g. http://127.0.0.1:40123 (no trailing slash). */
    var baseUrl: String = ""
        private set

    /** Starts on 127.0.0.1 (port 0 = a free one) and returns the base URL. */
    fun start(port: Int = 0): String {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        val ex = Executors.newFixedThreadPool(4) { r -> Thread(r, "hr-stub").apply { isDaemon = true } }
        s.executor = ex
        s.createContext("/") { handle(it) }
        s.start()
        server = s; executor = ex
        baseUrl = "http://127.0.0.1:${s.address.port}"
        return baseUrl
    }

    fun stop() {
        server?.stop(0); executor?.shutdownNow()
        server = null; executor = null
    }

    /** Opens a session for [uid] without the login screens; returns the token (the value after laravel_session=). */
    fun login(uid: String): String = synchronized(state) { state.newSession(uid) }

    /** Makes every session invalid, so the next protected call answers 401. */
    fun invalidateSessions() = synchronized(state) { state.sessions.clear() }

    // ---------------------------------------------------------------------------------------------

    private class Reply(val code: Int, val body: ByteArray, val type: String, val headers: Map<String, String> = mapOf())

    private inner class Req(val path: String, val query: Map<String, String>, val text: String, val token: String?) {
        val body: JsonObject by lazy {
            if (text.isBlank()) JsonObject() else JsonParser().parse(text).let { if (it.isJsonObject) it.asJsonObject else JsonObject() }
        }
        var user: HrUser? = null
        val u: HrUser get() = user!!
        fun q(name: String) = query[name] ?: ""
        fun s(key: String): String? = body.str(key)
    }

    private fun handle(ex: HttpExchange) {
        try {
            val uri = ex.requestURI
            val query = (uri.rawQuery ?: "").split('&').filter { it.isNotEmpty() }.associate {
                URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
            }
            val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val header = ex.requestHeaders.getFirst("Laravel") ?: ""
            val token = header.split(';').map { it.trim() }.firstOrNull { it.startsWith("laravel_session=") }
                ?.substringAfter("laravel_session=")
            val req = Req(uri.path, query, text, token)
            val reply = try {
                synchronized(state) { route(req) }
            } catch (e: com.google.gson.JsonParseException) {
                json(400, mapOf("error" to "JSON inválido"))
            }
            reply.headers.forEach { (k, v) -> ex.responseHeaders.add(k, v) }
            ex.responseHeaders.add("Content-Type", reply.type)
            ex.sendResponseHeaders(reply.code, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
            if (reply.body.isNotEmpty()) ex.responseBody.write(reply.body)
        } catch (e: Throwable) {
            e.printStackTrace()
            try { ex.sendResponseHeaders(500, -1) } catch (ignored: Throwable) { }
        } finally {
            ex.close()
        }
    }

    private fun json(code: Int, value: Any?) = Reply(code, gson.toJson(value).toByteArray(Charsets.UTF_8), "application/json; charset=utf-8")
    private fun ok(value: Any?) = json(200, value)
    private fun status(done: Boolean, message: String?) = ok(mapOf("status" to done, "message" to message))
    private fun html(body: String) = Reply(200, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>SSO</title></head><body>$body</body></html>"
        .toByteArray(Charsets.UTF_8), "text/html; charset=utf-8")
    private fun file(f: StoredFile?) = if (f == null) json(404, mapOf("error" to "Archivo no encontrado")) else
        Reply(200, f.bytes, f.mime, mapOf("Content-Disposition" to "attachment; filename=\"${f.name}\""))
    private fun pdf(name: String, title: String, lines: List<String> = listOf()) =
        file(StoredFile(Generated.pdf(title, lines), "$name.pdf", "application/pdf"))

    private fun route(r: Req): Reply {
        val p = r.path.trimEnd('/')
        when {
            p.startsWith("/mobile/login/") -> return login(r, p.removePrefix("/mobile/login/"))
            p == "/middleware/sso/login" -> return ssoPage(r)
        }
        r.user = r.token?.let { state.sessions[it] }?.let { state.users[it] }
            ?: return json(401, mapOf("error" to "Unauthenticated."))
        return when {
            p == "/mobile/menu/get" -> menu(r)
            p == "/mobile/personalData/getAvatar" -> r.u.avatar?.let { file(it) } ?: json(404, mapOf("error" to "Sin avatar"))
            p == "/mobile/personalData/updateAvatar" -> updateAvatar(r)
            p == "/mobile/notification/get" -> notifications(r)
            p == "/mobile/notification/markAsRead" -> markAsRead(r)
            p == "/mobile/personalData/user/profile" -> profile(r)
            p == "/mobile/personalData/get" -> personalData(r)
            p == "/mobile/personalData/create" -> updatePersonalData(r)
            p == "/api/personalData/getCity" -> Catalog.postalCodes[r.q("cep").trim()]?.let { ok(listOf(mapOf("city" to it))) }
                ?: json(404, mapOf("error" to "Código postal no encontrado"))
            p == "/mobile/bank" -> bank(r)
            p == "/mobile/bank/create" -> updateBank(r)
            p == "/mobile/document/user" -> ok(r.u.documents)
            p == "/mobile/document/create" -> createDocument(r)
            p == "/mobile/education/usuario/cursos" -> courses(r)
            p == "/mobile/education/create" -> createCourse(r)
            p == "/mobile/education/update" -> updateCourse(r)
            p == "/mobile/education/delete" -> deleteCourse(r)
            p == "/mobile/education/institution/request" -> addInstitution(r)
            p == "/mobile/parentship/getWithStaticContent" -> dependents(r)
            p == "/mobile/parentship/create" -> saveDependent(r, null)
            p == "/mobile/parentship/createUpdate" -> saveDependent(r, r.s("zzdepId") ?: "")
            p == "/mobile/parentship/createDelete" -> deleteDependent(r)
            p == "/mobile/request/filters" -> ok(mapOf("types" to Catalog.requestTypes.map { mapOf("TPS_ID" to it.first, "TPS_NOME" to it.second) },
                "status" to Catalog.statusFilters.map { mapOf("name" to it.first, "translate" to it.second) }))
            p == "/mobile/request/list" -> requestList(r)
            p == "/mobile/request/pending/list" -> pendingList(r)
            p == "/mobile/solicitation/get-request" -> requestInfo(r)
            p == "/api/Workflow/approve" -> resolve(r, "A")
            p == "/api/Workflow/reprove" -> resolve(r, "R")
            p == "/api/Workflow/cancel" -> cancel(r)
            p.startsWith("/mobile/files/download/") -> file(state.files[p.substringAfterLast('/')])
            p == "/mobile/vacation/get" -> vacation(r)
            p == "/mobile/vacation/create" -> createVacation(r)
            p.startsWith("/mobile/benefits/") -> benefits(r, p.removePrefix("/mobile/benefits/"))
            p == "/mobile/badge/getReason" -> ok(mapOf("reasons" to Catalog.badgeReasons.map { mapOf("MCA_ID" to it.first, "MCA_DESCRICAO" to it.second,
                "PAI_ID" to "AR", "MCA_ACCESS" to (if (it.first.toString() == Catalog.EXTRA_BADGE_REASON) "S" else null)) },
                "subareas" to Catalog.subareas.map { mapOf("SRH_CODIGO" to it.first, "SRH_DESCRICAO" to it.second, "PAI_ID" to "AR") }))
            p == "/mobile/badge/createRequest" -> createBadge(r)
            else -> json(404, mapOf("error" to "Not found: ${r.path}"))
        }
    }

    // ---- login ----------------------------------------------------------------------------------

    private fun loggedIn(u: HrUser): Reply {
        val token = state.newSession(u.uid)
        val body = gson.toJson(mapOf("userId" to u.uid, "country" to "AR", "locale" to "es_AR", "modules" to mapOf<String, Boolean>(),
            "route" to "home")).toByteArray(Charsets.UTF_8)
        return Reply(200, body, "application/json; charset=utf-8", mapOf("Laravel" to "laravel_session=$token; path=/"))
    }

    private fun loginError(message: String) =
        ok(mapOf("error" to mapOf("code" to 1, "httpCode" to 401, "message" to message), "route" to ""))

    private fun login(r: Req, action: String): Reply {
        val number = r.s("personalNumber")?.trim()
        val u = number?.let { state.users[it] }
        return when (action) {
            "login" -> {
                if (u != null && u.document == r.s("document")?.trim() && parseDate(r.s("birthDate"))?.toString() == u.birthDate)
                    loggedIn(u) else loginError("Credenciales inválidas")
            }
            "password-send" -> {
                if (u == null) return json(422, mapOf("error" to "Número de legajo inexistente"))
                val code = Random.nextInt(100000, 1000000).toString()
                u.emailCode = code; u.emailCodeExpires = System.currentTimeMillis() + 15 * 60_000
                state.lastEmailedCode = code
                ok(mapOf("message" to "Código enviado a ${u.email}"))
            }
            "login-password" -> {
                val code = r.s("password")?.trim()
                if (u == null || u.emailCode == null || u.emailCode != code || System.currentTimeMillis() > u.emailCodeExpires)
                    json(404, mapOf("error" to "Código no válido"))
                else { u.emailCode = null; loggedIn(u) }
            }
            "login-aceite" -> if (u != null && u.password == r.s("password")) loggedIn(u) else loginError("Credenciales inválidas")
            else -> json(404, mapOf("error" to "Not found"))
        }
    }

    private fun ssoPage(r: Req): Reply {
        val form = r.text.split('&').filter { '=' in it }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }
        var error = ""
        if (form.isNotEmpty()) {
            val u = state.users[form["personalNumber"]?.trim() ?: ""]
            if (u != null && u.password == form["password"]) {
                val token = state.newSession(u.uid)
                return html("<p id=\"token\" data-token=\"$token\">Sesión iniciada</p>" +
                    "<script>window.mobile && window.mobile.loginSSO(\"$token\");</script>")
            }
            error = "<p id=\"error\">Credenciales inválidas</p>"
        }
        return html("<h1>Inicio de sesión</h1>$error<form method=\"post\" action=\"/middleware/sso/login\">" +
            "<input name=\"personalNumber\" placeholder=\"Legajo\"><input name=\"password\" type=\"password\" placeholder=\"Clave\">" +
            "<button type=\"submit\">Ingresar</button></form>")
    }

    // ---- home -----------------------------------------------------------------------------------

    private fun menu(r: Req): Reply {
        fun m(id: Int, name: String, vararg sub: Map<String, Any?>) = mapOf("id" to id, "name" to name, "subMenus" to sub.toList(), "key" to "menu$id")
        val tree = listOf(
            m(1, "Beneficios", m(11, "Bienestar", m(14, "Programa familiar")), m(12, "Comedor"), m(15, "Obra social"),
                m(16, "Finanzas", m(110, "Reintegro de guardería"), m(17, "Beneficios corporativos")), m(18, "Transporte"),
                m(19, "Seguro de vida"), m(111, "Celebraciones", m(112, "Consumo mensual"))),
            m(2, "Mis datos", m(21, "Datos del empleado"), m(22, "Datos personales"), m(23, "Estudios"), m(24, "Datos bancarios"),
                m(25, "Otros documentos")),
            m(3, "Grupo familiar"), m(4, "Mis solicitudes"), m(5, "Vacaciones"), m(6, "Pendientes de aprobación"), m(7, "Credencial"))
        return ok(mapOf("userName" to r.u.name, "userId" to r.u.uid, "menu" to tree))
    }

    private fun upload(o: JsonObject?, defaultName: String): String? {
        if (o == null) return null
        val data = o.str("file") ?: return null
        val mime = mimeOf(o.str("type") ?: "", o.str("name") ?: "")
        return storeUpload(data, mime, o.str("name") ?: defaultName)
    }

    private fun storeUpload(data: String, mime: String, name: String): String {
        val bytes = try { Base64.getMimeDecoder().decode(data.substringAfter("base64,")) } catch (e: IllegalArgumentException) { data.toByteArray() }
        val ext = name.substringAfterLast('.', "").ifEmpty { mime.substringAfter('/') }
        val base = name.substringBeforeLast('.').replace('.', '_').ifEmpty { "archivo" }
        return state.storeFile(bytes, "$base.$ext", mime)
    }

    private fun mimeOf(type: String, name: String): String {
        if ('/' in type) return type
        return when ((type.ifEmpty { name.substringAfterLast('.', "") }).lowercase()) {
            "pdf" -> "application/pdf"; "png" -> "image/png"; "jpg", "jpeg" -> "image/jpeg"; else -> "application/octet-stream"
        }
    }

    private fun updateAvatar(r: Req): Reply {
        val data = r.s("file") ?: return status(false, "No se recibió la imagen")
        val id = storeUpload(data, mimeOf(r.s("type") ?: "", r.s("name") ?: ""), r.s("name") ?: "avatar.png")
        r.u.avatar = state.files[id]
        return status(true, "Foto actualizada")
    }

    private fun notifications(r: Req): Reply {
        val page = r.q("last").toIntOrNull() ?: 0
        val list = r.u.notifications.drop(page * 10).take(10)
        return ok(mapOf("notifications" to list, "totalUnread" to r.u.notifications.count { it.read_at == null }))
    }

    private fun markAsRead(r: Req): Reply {
        val ids = r.body.getAsJsonArrayOrNull("notificationsIds")?.map { it.asString }?.toSet() ?: setOf()
        r.u.notifications.filter { it.id in ids && it.read_at == null }.forEach { it.read_at = state.now() }
        return Reply(204, ByteArray(0), "text/plain")
    }

    // ---- my data --------------------------------------------------------------------------------

    private fun profile(r: Req): Reply {
        val u = r.u; val e = u.personal
        val manager = u.managerUid?.let { state.users[it] }
        return ok(u.profile + linkedMapOf("userId" to u.uid, "managerId" to manager?.uid, "managerName" to manager?.name,
            "userCity" to e["DAE_CIDADE"], "userPostalCode" to e["DAE_CODIGO_POSTAL"], "userAddress" to e["DAE_NOME"],
            "userAddressNumber" to e["DAE_NUMERO"], "userAddressState" to Catalog.states.firstOrNull { it.first == e["EST_CODIGO"] }?.second,
            "userAddressDesc" to Catalog.addressTypes.firstOrNull { it.first == e["TIE_CODIGO"] }?.second,
            "userCellPhone" to (e["DAC_CELULAR"] ?: e["DAC_CELULAR_COMPANHIA"]), "userEmail" to e["DAC_EMAIL"],
            "userMaritalStatus" to Catalog.maritalKeys[e["ESC_CODIGO"]], "userDateofBirth" to u.birthDate))
    }

    private fun personalData(r: Req) = ok(mapOf("comboboxes" to mapOf(
        "addressType" to Catalog.addressTypes.map { mapOf("TIE_CODIGO" to it.first, "TIE_DESCRICAO" to it.second) },
        "maritalStatus" to Catalog.maritalStatus.map { mapOf("ESC_CODIGO" to it.first, "ESC_DESCRICAO" to it.second) },
        "states" to Catalog.states.map { mapOf("EST_CODIGO" to it.first, "EST_NOME" to it.second, "PAI_ID" to "AR") }),
        "employee" to r.u.personal))

    private val personalLabels = linkedMapOf("DAP_NOME" to "Nombre", "DAP_SOBRENOME" to "Apellido", "ESC_CODIGO" to "Estado civil",
        "DAC_TELEFONE_FIXO" to "Teléfono", "DAC_CELULAR_COMPANHIA" to "Celular de la empresa", "DAC_TELEFONE_INTERNO" to "Interno",
        "DAC_EMAIL" to "E-mail", "TIE_CODIGO" to "Tipo de domicilio", "DAE_NOME" to "Calle", "DAE_NUMERO" to "Número",
        "DAE_BAIRRO" to "Barrio", "DAE_COMPLEMENTO" to "Complemento", "DAE_CODIGO_POSTAL" to "Código postal",
        "DAE_CIDADE" to "Ciudad", "EST_CODIGO" to "Provincia")

    private fun updatePersonalData(r: Req): Reply {
        val changes = personalLabels.keys.mapNotNull { k -> r.s(k)?.let { k to it.trim() } }.toMap(LinkedHashMap())
        if (changes.isEmpty()) return status(false, "No hay cambios para guardar")
        changes["ESC_CODIGO"]?.let { c -> if (Catalog.maritalStatus.none { it.first.toString() == c }) return status(false, "Estado civil inválido") }
        changes["EST_CODIGO"]?.let { c -> if (Catalog.states.none { it.first == c }) return status(false, "Provincia inválida") }
        changes["TIE_CODIGO"]?.let { c -> if (Catalog.addressTypes.none { it.first == c }) return status(false, "Tipo de domicilio inválido") }
        changes["DAC_EMAIL"]?.let { if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(it)) return status(false, "E-mail inválido") }
        if (changes.values.any { it.isEmpty() } && changes.filterValues { it.isEmpty() }.keys.any { it in listOf("DAP_NOME", "DAP_SOBRENOME") })
            return status(false, "El nombre y el apellido son obligatorios")
        r.u.personal.putAll(changes)
        val rows = changes.map { (k, v) -> Info(personalLabels[k]!!, value = v) }.toMutableList()
        listOf("COMPROVANTE_ESTADO_CIVIL" to "Comprobante de estado civil", "COMPROVANTE_ENDERECO" to "Comprobante de domicilio",
            "COMPROVANTE_DNI" to "DNI").forEach { (k, label) ->
            upload(r.body.getAsJsonObjectOrNull(k), k.lowercase())?.let { rows.add(Info(label, it, state.files[it]!!.name, "FILE")) }
        }
        state.newRequest(r.u, "2", rows)
        return status(true, "Datos actualizados")
    }

    private fun bank(r: Req) = ok(mapOf("accounts" to r.u.accounts, "banks" to mapOf(
        "banks" to Catalog.banks.map { mapOf("id" to it.first, "code" to it.second, "name" to it.third) },
        "accTypes" to Catalog.accTypes.map { mapOf("id" to it.first, "desc" to it.second) })))

    private fun updateBank(r: Req): Reply {
        val cbu = r.s("cbu")?.trim() ?: ""
        if (!Regex("\\d{22}").matches(cbu)) return status(false, "El CBU debe tener 22 dígitos")
        val bank = Catalog.banks.firstOrNull { it.first == r.s("bankId") }
            ?: return status(false, "Banco inválido")
        val accType = Catalog.accTypes.firstOrNull { it.first == r.s("accountType") }
            ?: return status(false, "Tipo de cuenta inválido")
        val old = r.u.accounts.firstOrNull()
        val acc = Account(r.s("agency") ?: "", r.s("account") ?: "", bank.first,
            bank.second, bank.third, old?.paymentType ?: "Depósito en cuenta", accType.first, accType.second, cbu)
        if (r.u.accounts.isEmpty()) r.u.accounts.add(acc) else r.u.accounts[0] = acc
        val rows = mutableListOf(Info("Banco", value = bank.third), Info("CBU", value = cbu), Info("Tipo de cuenta", value = accType.second))
        r.s("bankStatement[file]")?.let { data ->
            val id = storeUpload(data, mimeOf(r.s("bankStatement[type]") ?: "", r.s("bankStatement[name]") ?: ""),
                r.s("bankStatement[name]") ?: "constancia_cbu.pdf")
            r.u.bankStatementFileId = id
            rows.add(Info("Constancia de CBU", id, state.files[id]!!.name, "FILE"))
        }
        state.newRequest(r.u, "3", rows)
        return status(true, "Datos bancarios actualizados")
    }

    private fun createDocument(r: Req): Reply {
        val number = r.s("documentNumber")?.trim()
        if (number.isNullOrEmpty()) return status(false, "El número de documento es obligatorio")
        val typeId = r.s("documentID") ?: return status(false, "Tipo de documento inválido")
        val expire = r.s("expirationTime")?.let { parseDate(it)?.toString() ?: return status(false, "Fecha de vencimiento inválida") }
        val receipt = upload(r.body.getAsJsonObjectOrNull("receipt"), "licencia")
        val doc = r.u.documents.firstOrNull { it.documentTypeId == typeId }
            ?: Document(typeId, typeId, number, null, null, null, null, null)
                .also { r.u.documents.add(it) }
        doc.documentNumber = number; doc.category = r.s("documentCategory"); doc.expireDate = expire
        doc.issuingDate = LocalDate.now().toString(); receipt?.let { doc.receiptFileId = it }
        state.newRequest(r.u, "6", listOfNotNull(Info("Documento", value = if (typeId == "06") "Licencia de conducir" else typeId), Info("Número", value = number),
            Info("Categoría", value = doc.category ?: ""), Info("Vencimiento", value = expire ?: ""),
            receipt?.let { Info("Comprobante", it, state.files[it]!!.name, "FILE") }))
        return status(true, "Documento guardado")
    }

    // ---- studies --------------------------------------------------------------------------------

    private fun courses(r: Req) = ok(mapOf("infoScreen" to mapOf(
        "degreeEducation" to Catalog.degrees.map { mapOf("id" to it.first, "nivel" to it.second) },
        "instituteEducation" to state.institutions.map { mapOf("id" to it.key, "name" to it.value) },
        "unitTime" to Catalog.unitTime,
        "statusEducation" to Catalog.statusEducation.map { mapOf("id" to it.first, "dsc" to it.second) },
        "instituteState" to Catalog.states.map { mapOf("sigla" to it.first, "dsc" to it.second) },
        "course" to Catalog.courses.map { mapOf("ARE_ID" to it.first, "ARE_DESCRICAO" to it.second, "ESP_SHARP_COD" to it.third) }),
        "userCourses" to r.u.courses))

    private fun date(r: Req, key: String): String = r.s(key)?.let { parseDate(it)?.toString() ?: it } ?: ""

    private fun createCourse(r: Req): Reply {
        val degree = Catalog.degrees.firstOrNull { it.first == r.s("degreeLevelId") } ?: return status(false, "Nivel de estudio inválido")
        val statusE = Catalog.statusEducation.firstOrNull { it.first == r.s("statusId") } ?: return status(false, "Estado inválido")
        val course = Catalog.courses.firstOrNull { it.first.toString() == r.s("courseId") }
        val sharp = course?.third ?: "NIV${degree.first}"
        val start = date(r, "startDate"); val end = date(r, "endDate")
        if (start.isNotEmpty() && end.isNotEmpty() && end < start) return status(false, "La fecha de fin es anterior a la de inicio")
        if (r.u.courses.any { it.sharpId == sharp && it.startDate == start }) return status(false, "El estudio ya está registrado")
        val institution = r.s("institutionName") ?: return status(false, "La institución es obligatoria")
        val cert = upload(r.body.getAsJsonObjectOrNull("certificate"), "certificado")
        r.u.courses.add(UserCourse(degree.second, degree.first, statusE.first, statusE.second, null, null, null, start, end,
            institution, null, null, course?.first?.toString() ?: "0", sharp, r.s("grade") ?: "",
            course?.second ?: degree.second, cert))
        state.newRequest(r.u, "4", listOfNotNull(Info("Nivel", value = degree.second), Info("Institución", value = institution),
            Info("Carrera", value = course?.second ?: degree.second), Info("Estado", value = statusE.second),
            cert?.let { Info("Certificado", it, state.files[it]!!.name, "FILE") }))
        return status(true, "Estudio agregado")
    }

    private fun updateCourse(r: Req): Reply {
        val sharp = r.s("sharpId"); val start = date(r, "startDate")
        val c = r.u.courses.firstOrNull { it.sharpId == sharp && it.startDate == start }
            ?: return status(false, "Estudio no encontrado")
        r.s("degreeLevelId")?.let { id -> Catalog.degrees.firstOrNull { it.first == id }?.let { c.degreeLevelId = it.first; c.degreeLevel = it.second } }
        r.s("statusId")?.let { id -> Catalog.statusEducation.firstOrNull { it.first == id }?.let { c.statusId = it.first; c.status = it.second } }
        date(r, "endDate").takeIf { it.isNotEmpty() }?.let {
            if (it < c.startDate) return status(false, "La fecha de fin es anterior a la de inicio"); c.endDate = it }
        r.s("grade")?.let { c.grade = it }
        r.s("institutionName")?.let { c.institutionName = it }
        r.s("courseName")?.let { c.courseName = it }
        r.s("courseId")?.let { c.courseId = it }
        upload(r.body.getAsJsonObjectOrNull("certificate"), "certificado")?.let { c.certificateFileId = it }
        state.newRequest(r.u, "4", listOfNotNull(Info("Modificación", value = c.courseName), Info("Estado", value = c.status),
            Info("Fin", value = c.endDate), c.certificateFileId?.let { Info("Certificado", it, state.files[it]!!.name, "FILE") }))
        return status(true, "Estudio actualizado")
    }

    private fun deleteCourse(r: Req): Reply {
        val c = r.u.courses.firstOrNull { it.sharpId == r.s("SHARP_ID") && it.startDate == date(r, "DATE_START") && it.endDate == date(r, "DATE_END") }
            ?: return status(false, "Estudio no encontrado")
        r.u.courses.remove(c)
        return status(true, "Estudio eliminado")
    }

    private fun addInstitution(r: Req): Reply {
        val name = r.s("INSTITUTION_NAME")?.trim()
        if (name.isNullOrEmpty()) return status(false, "El nombre de la institución es obligatorio")
        if (state.institutions.values.any { it.equals(name, ignoreCase = true) }) return status(false, "La institución ya existe")
        state.institutions[state.nextId()] = name
        return status(true, "Institución agregada")
    }

    // ---- family ---------------------------------------------------------------------------------

    private fun dependents(r: Req): Reply {
        val e = r.u.personal
        return ok(mapOf("dependents" to r.u.dependents,
            "maritalStatus" to Catalog.maritalStatus.map { mapOf("id" to it.first.toString(), "desc" to it.second, "needMarried" to false) },
            "countries" to Catalog.countries.map { mapOf("id" to it.first, "desc" to it.second, "nat" to it.third) },
            "parentshipLevel" to Catalog.parentship.map { mapOf("id" to it.first, "desc" to it.second, "needMarried" to it.third) },
            "gender" to Catalog.genders.map { mapOf("id" to it.first, "desc" to it.second, "needMarried" to false) },
            "user" to mapOf("FUN_ID" to r.u.uid, "DAP_NOME" to e["DAP_NOME"], "DAP_SOBRENOME" to e["DAP_SOBRENOME"],
                "DAP_SEGUNDO_NOME" to e["DAP_SEGUNDO_NOME"], "ESC_CODIGO" to e["ESC_CODIGO"], "DAP_NOME_PAI" to e["DAP_NOME_PAI"],
                "DAP_DATA_NASCIMENTO" to r.u.birthDate, "GEN_ID" to e["GEN_ID"], "hasMarried" to (e["ESC_CODIGO"] == "1"))))
    }

    /** Create ([zzdepId] null) or update a dependent. */
    private fun saveDependent(r: Req, zzdepId: String?): Reply {
        val u = r.u
        val old = zzdepId?.let { id -> u.dependents.firstOrNull { it.zzdepId == id } ?: return status(false, "Familiar no encontrado") }
        val kin = Catalog.parentship.firstOrNull { it.first == (r.s("parentship") ?: old?.parentshipid) } ?: return status(false, "Parentesco inválido")
        if (kin.third && u.personal["ESC_CODIGO"] != "1") return status(false, "Para declarar un cónyuge el estado civil debe ser casado/a")
        if (kin.first == "1" && u.dependents.any { it.parentshipid == "1" && it !== old }) return status(false, "Ya tiene un cónyuge declarado")
        val name = r.s("name")?.trim() ?: old?.name; val last = r.s("lastname")?.trim() ?: old?.lastName
        if (name.isNullOrEmpty() || last.isNullOrEmpty()) return status(false, "El nombre y el apellido son obligatorios")
        val birth = r.s("birth")?.let { parseDate(it) ?: return status(false, "Fecha de nacimiento inválida") }
        if (birth == null && old == null) return status(false, "La fecha de nacimiento es obligatoria")
        if (birth != null && birth.isAfter(LocalDate.now())) return status(false, "La fecha de nacimiento es posterior a hoy")
        val dni = r.s("mainDocument")?.trim() ?: old?.DNI
        if (dni != null && u.dependents.any { it.DNI == dni && it !== old }) return status(false, "Ya existe un familiar con el DNI $dni")
        val cuil = r.s("otherDocument")?.trim() ?: old?.CUIL
        if (cuil != null && !Regex("\\d{2}-\\d{8}-\\d").matches(cuil)) return status(false, "CUIL inválido")
        val files = listOf("evidence" to "Comprobante", "bornCertificate" to "Partida de nacimiento",
            "marriageCertificate" to "Acta de matrimonio", "familyDoc" to "Documento del familiar")
            .mapNotNull { (k, label) -> upload(r.body.getAsJsonObjectOrNull(k), k)?.let { label to it } }
        if (old == null && files.none { it.first == "Comprobante" }) return status(false, "Falta adjuntar el comprobante")
        val sex = r.s("gender") ?: old?.sex
        val marital = r.s("maritalStatus") ?: old?.maritalid ?: "0"
        val country = Catalog.countries.firstOrNull { it.first == (r.s("birthCountry") ?: old?.birthCountry) }
        val nat = r.s("nationality")?.let { n -> Catalog.countries.firstOrNull { it.first == n }?.third ?: n } ?: old?.nationality
        val d = Dependent(u.uid, name, last, sex, marital, Catalog.maritalKeys[marital], birth?.toString() ?: old?.birth ?: "",
            kin.first, kin.second, country?.first, country?.second, r.s("birthLocation") ?: old?.birthLocation, nat, dni, cuil,
            old?.zzdepId ?: state.nextId(), (old?.fileIds ?: mutableListOf()).apply { addAll(files.map { it.second }) })
        if (old == null) u.dependents.add(d) else u.dependents[u.dependents.indexOf(old)] = d
        state.newRequest(u, "5", listOf(Info(if (old == null) "Alta de familiar" else "Modificación de familiar", value = "$name $last"),
            Info("Parentesco", value = kin.second), Info("Fecha de nacimiento", value = d.birth), Info("DNI", value = dni ?: "")) +
            files.map { (label, id) -> Info(label, id, state.files[id]!!.name, "FILE") })
        return status(true, if (old == null) "Familiar agregado" else "Familiar actualizado")
    }

    private fun deleteDependent(r: Req): Reply {
        val d = r.u.dependents.firstOrNull { it.zzdepId == r.s("ZZDEP_ID") && it.parentshipid == r.s("GPA_ID") }
            ?: return status(false, "Familiar no encontrado")
        r.u.dependents.remove(d); r.u.socialWorkDependents.remove(d.zzdepId)
        state.newRequest(r.u, "5", listOf(Info("Baja de familiar", value = "${d.name} ${d.lastName}"), Info("Parentesco", value = d.parentship)))
        return status(true, "Familiar eliminado")
    }

    // ---- requests -------------------------------------------------------------------------------

    private fun page(items: List<Map<String, Any?>>, page: Int, path: String): Reply {
        val per = 10; val last = maxOf(1, (items.size + per - 1) / per); val p = maxOf(1, page)
        val data = items.drop((p - 1) * per).take(per)
        return ok(mapOf("total" to items.size, "per_page" to per, "last_page" to last,
            "next_page_url" to (if (p < last) "$path?page=${p + 1}" else null), "prev_page_url" to (if (p > 1) "$path?page=${p - 1}" else null),
            "from" to (if (data.isEmpty()) 0 else (p - 1) * per + 1), "to" to (p - 1) * per + data.size, "data" to data))
    }

    private fun requestList(r: Req): Reply {
        val items = state.requests.filter { (it.requesterUid == r.u.uid || it.employeeUid == r.u.uid) &&
            (r.q("requestTypeId").isEmpty() || it.typeId == r.q("requestTypeId")) && (r.q("status").isEmpty() || it.status == r.q("status")) }
            .sortedByDescending { it.id.toInt() }
            .map { mapOf("id" to it.id, "type" to it.type, "employeeId" to it.employeeUid, "employeeName" to state.users[it.employeeUid]?.name,
                "date" to it.date, "status" to it.status, "typeId" to it.typeId,
                "approvers" to (it.approverUid?.let { a -> state.users[a]?.name } ?: ""),
                "canCancel" to (it.requesterUid == r.u.uid && it.status in listOf("P", "S"))) }
        return page(items, r.q("page").toIntOrNull() ?: 1, "/mobile/request/list")
    }

    private fun pendingList(r: Req): Reply {
        val items = state.requests.filter { it.approverUid == r.u.uid && it.status in listOf("P", "S") &&
            (r.q("requestTypeId").isEmpty() || it.typeId == r.q("requestTypeId")) &&
            (state.users[it.employeeUid]?.name ?: "").contains(r.q("employeeName").trim(), ignoreCase = true) &&
            (state.users[it.requesterUid]?.name ?: "").contains(r.q("requesterName").trim(), ignoreCase = true) }
            .sortedByDescending { it.id.toInt() }
            .map { mapOf("id" to it.id, "type" to it.type, "requesterId" to it.requesterUid, "employeeId" to it.employeeUid,
                "employeeName" to state.users[it.employeeUid]?.name, "date" to it.date, "status" to it.status, "typeId" to it.typeId,
                "showActionInApprovalList" to true) }
        return page(items, r.q("page").toIntOrNull() ?: 1, "/mobile/request/pending/list")
    }

    private fun requestInfo(r: Req): Reply {
        val req = state.requests.firstOrNull { it.id == r.q("requestId") } ?: return json(404, mapOf("error" to "Solicitud no encontrada"))
        if (r.u.uid !in listOf(req.requesterUid, req.employeeUid, req.approverUid)) return json(403, mapOf("error" to "Sin permiso"))
        val approvers = req.approverUid?.let { a -> listOf(mapOf("approver" to state.users[a]?.name, "group" to "Jefe directo",
            "status" to req.approverStatus, "comment" to req.comment, "date" to req.decidedAt)) } ?: listOf()
        return ok(mapOf("info" to req.info, "approvers" to approvers))
    }

    /** Approve ("A") or reprove ("R") by the request's approver. */
    private fun resolve(r: Req, to: String): Reply {
        val id = r.s("requestId")
        val req = state.requests.firstOrNull { it.id == id } ?: return json(500, listOf("Solicitud no encontrada"))
        if (req.approverUid != r.u.uid) return json(500, listOf("No es aprobador de esta solicitud"))
        if (req.status !in listOf("P", "S")) return json(500, listOf("La solicitud ya fue resuelta"))
        req.status = to; req.approverStatus = to; req.comment = r.s("text"); req.decidedAt = state.now()
        effect(req, to)
        val word = if (to == "A") "aprobada" else "desaprobada"
        state.notify(req.requesterUid, "Solicitud $word", "Su solicitud #${req.id} (${req.type}) fue $word")
        return ok(listOf(if (to == "A") "Aprobado" else "Reprobado"))
    }

    private fun cancel(r: Req): Reply {
        val req = state.requests.firstOrNull { it.id == r.s("solId") } ?: return json(404, listOf("Solicitud no encontrada"))
        if (req.requesterUid != r.u.uid) return json(403, listOf("Solo quien la pidió puede cancelarla"))
        if (req.status !in listOf("P", "S")) return json(422, listOf("La solicitud ya fue resuelta"))
        req.status = "C"
        effect(req, "C")
        req.approverUid?.let { state.notify(it, "Solicitud cancelada", "${r.u.name} canceló la solicitud #${req.id}") }
        return ok(listOf("Cancelado"))
    }

    /** What the outcome of a request changes besides its status. */
    private fun effect(req: HrRequest, to: String) {
        val u = state.users[req.employeeUid] ?: return
        when (req.kind) {
            "vacation" -> {
                val p = u.vacation.pending.firstOrNull { it.requestId == req.id } ?: return
                u.vacation.pending.remove(p)
                if (to == "A") {
                    val start = LocalDate.parse(p.start)
                    u.vacation.approved.add(RangeDate((u.vacation.approved.maxOfOrNull { it.id } ?: 0) + 1, p.start,
                        start.plusDays(p.days - 1L).toString(), p.days, true, u.vacation.minDate, u.vacation.endLimit))
                    u.vacation.approved.sortBy { it.start }
                } else u.vacation.days += p.days
            }
            "socialWork" -> u.socialWorkCanEdit = true
            "badge" -> state.badgeRequests.filter { it.requestId == req.id }.forEach { it.status = to }
        }
    }

    // ---- vacations ------------------------------------------------------------------------------

    private fun vacation(r: Req): Reply {
        val v = r.u.vacation; val today = LocalDate.now()
        return ok(mapOf("employeeType" to (if (v.blueCollar) "Jornalizado" else "Mensualizado"),
            "dateSettings" to mapOf("data_inicio" to today.withDayOfYear(1).toString(), "data_vencimento" to v.endLimit,
                "data_pagamento" to today.withDayOfMonth(1).plusMonths(1).toString(), "period" to today.year,
                "start_limit" to v.minDate, "end_limit" to v.endLimit, "expiration" to v.endLimit),
            "days" to v.days, "pending" to v.pending, "approved" to v.approved, "quilmes" to state.quilmes,
            "holidays" to (holidays(today.year) + holidays(today.year + 1)).map { it.toString() }, "historic" to v.historic,
            "now" to today.toString(), "blue_collar" to v.blueCollar, "only_monday" to v.onlyMonday, "min_date" to v.minDate))
    }

    /** Checks a range [from, from+days) against the vacation rules; [except] is the start of the range being changed. */
    private fun checkRange(v: Vacation, from: LocalDate, days: Int, except: String?): String? {
        val until = from.plusDays(days - 1L)
        if (days <= 0) return "Cantidad de días inválida"
        if (from.isBefore(LocalDate.parse(v.minDate))) return "La fecha de inicio debe ser a partir del ${v.minDate}"
        if (until.isAfter(LocalDate.parse(v.endLimit))) return "El período supera la fecha límite ${v.endLimit}"
        if (v.onlyMonday && from.dayOfWeek != DayOfWeek.MONDAY) return "Las vacaciones deben comenzar un lunes"
        if (from in holidays(from.year)) return "Las vacaciones no pueden comenzar un feriado"
        fun overlaps(s: LocalDate, e: LocalDate) = !from.isAfter(e) && !until.isBefore(s)
        if (v.pending.any { overlaps(LocalDate.parse(it.start), LocalDate.parse(it.start).plusDays(it.days - 1L)) })
            return "El período se superpone con una solicitud pendiente"
        if (v.approved.any { it.start != except && overlaps(LocalDate.parse(it.start), LocalDate.parse(it.until)) })
            return "El período se superpone con vacaciones aprobadas"
        if (state.quilmes.any { overlaps(LocalDate.parse(it.start), LocalDate.parse(it.until).minusDays(1)) })
            return "El período incluye días bloqueados por la empresa"
        return null
    }

    private fun createVacation(r: Req): Reply {
        val u = r.u; val v = u.vacation
        fun answer(done: Boolean, message: String) = ok(mapOf("status" to done, "message" to message))
        val from = parseDate(r.s("from")) ?: return answer(false, "Fecha inválida")
        val days = r.s("days")?.toDoubleOrNull()?.toInt() ?: 0
        val editLimit = LocalDate.now().plusDays(40)
        return when (r.s("type")?.toDoubleOrNull()?.toInt() ?: 0) {
            1 -> {
                val a = v.approved.firstOrNull { it.start == from.toString() }
                    ?: return answer(false, "No hay vacaciones aprobadas en esa fecha")
                if (!LocalDate.parse(a.start).isAfter(editLimit)) return answer(false, "Solo se pueden cancelar vacaciones que empiezan en más de 40 días")
                v.approved.remove(a); v.days += a.days
                answer(true, "Vacaciones canceladas")
            }
            2 -> {
                val a = v.approved.firstOrNull { it.start == parseDate(r.s("oldFrom"))?.toString() }
                    ?: return answer(false, "No hay vacaciones aprobadas en esa fecha")
                if (!LocalDate.parse(a.start).isAfter(editLimit)) return answer(false, "Solo se pueden modificar vacaciones que empiezan en más de 40 días")
                val newDays = if (days > 0) days else a.days
                if (newDays - a.days > v.days) return answer(false, "No tiene días suficientes")
                checkRange(v, from, newDays, a.start)?.let { return answer(false, it) }
                v.days -= newDays - a.days
                a.start = from.toString(); a.until = from.plusDays(newDays - 1L).toString(); a.days = newDays
                v.approved.sortBy { it.start }
                answer(true, "Vacaciones modificadas")
            }
            else -> {
                if (days > v.days) return answer(false, "No tiene días suficientes (disponibles: ${v.days})")
                checkRange(v, from, days, null)?.let { return answer(false, it) }
                val req = state.newRequest(u, "1", listOf(Info("Desde", value = from.toString()),
                    Info("Hasta", value = from.plusDays(days - 1L).toString()), Info("Días", value = days.toString())), "vacation")
                v.pending.add(StartDays(from.toString(), days, req.status, req.id))
                v.pending.sortBy { it.start }
                v.days -= days
                answer(true, "Solicitud de vacaciones creada")
            }
        }
    }

    // ---- benefits and badge ---------------------------------------------------------------------

    private fun inRange(r: Req, date: String): Boolean {
        val d = parseDate(date) ?: return false
        val s = parseDate(r.s("start")); val f = parseDate(r.s("finish"))
        return (s == null || !d.isBefore(s)) && (f == null || !d.isAfter(f))
    }

    /** [p] is the path after /mobile/benefits/: a name, plus a file id for the downloads that take one. */
    private fun benefits(r: Req, p: String): Reply {
        val u = r.u
        val name = p.substringBefore('/')
        val id = p.substringAfter('/', "")
        if (id.isNotEmpty() && name !in listOf("downloadHealthInsuranceFile", "downloadMarketFile", "downloadSOPFile", "downloadDristributorFile"))
            return json(404, mapOf("error" to "Not found: ${r.path}"))
        return when (name) {
            "getUserMeal" -> ok(u.meals.filter { inRange(r, it.BNR_DATA_HORA) })
            "generateMealPDF" -> pdf("comedor", "Consumos de comedor - ${u.name}",
                u.meals.filter { inRange(r, it.BNR_DATA_HORA) }.map { "${it.BNR_DATA_HORA}  ${it.BNR_MENU}  $${it.BNR_PRECO}" })
            "getUserTransport" -> ok(u.transports.filter { inRange(r, it.dateI) })
            "getLifeInsurance" -> ok(mapOf("data" to mapOf("plan" to u.lifePlan, "namePlan" to u.lifeNamePlan),
                "file" to mapOf("COS_ID" to Catalog.LIFE_INSURANCE_FILE, "COS_VALOR" to Catalog.LIFE_INSURANCE_FILE, "COS_DESCRICAO" to "Póliza de seguro de vida")))
            "downloadHealthInsuranceFile" -> if (id == Catalog.LIFE_INSURANCE_FILE) pdf("seguro_vida", "Póliza de seguro de vida",
                listOf(u.name, u.lifeNamePlan ?: "Sin seguro")) else file(null)
            "getSocialWork" -> ok(mapOf("userInfo" to mapOf("funId" to u.uid, "funName" to u.name, "banda" to u.profile["userBand"],
                "cuil" to "20-${u.document}-7", "onSwissmedicalList" to "N"),
                "selectedWork" to (u.selectedWork?.let { w -> mapOf("obraId" to w.obsCode, "obraDesc" to w.obsDescription, "planoId" to w.planCode,
                    "planoDesc" to w.planDescription, "prepaga" to Catalog.prepagas.first { it.first == w.obsCode }.second) } ?: mapOf<String, String>()),
                "dependents" to u.dependents.map { mapOf("name" to it.name, "lastName" to it.lastName, "gParentesco" to it.parentshipid,
                    "seqSharp" to it.zzdepId, "selected" to (it.zzdepId in u.socialWorkDependents)) },
                "canEdit" to u.socialWorkCanEdit))
            "getWorks" -> ok(mapOf("prepagas" to Catalog.prepagas.map { mapOf("obsCode" to it.first, "preCode" to it.second) },
                "works" to Catalog.works, "plans" to Catalog.works.map { it.planDescription }))
            "downloadSocialWork" -> if (r.q("type") in Catalog.socialWorkFiles) pdf(r.q("type"), "Obra social: ${r.q("type")}") else file(null)
            "createSocialWorkRequest" -> createSocialWork(r)
            "getMonthlyConsumption" -> ok(mapOf("consumption" to u.consumption, "enabled" to u.consumptionEnabled, "visible" to u.consumptionVisible))
            "createMonthlyConsumption" -> {
                val type = r.s("typeConsumption")?.toDoubleOrNull()?.toInt()
                if (!u.consumptionVisible || !u.consumptionEnabled || type !in listOf(1, 2)) return ok(mapOf("success" to false))
                u.consumption = Consumption(LocalDate.now().toString(), state.nextId(), u.uid, type.toString())
                u.consumptionEnabled = false
                ok(mapOf("success" to true))
            }
            "getMarketFile" -> ok(mapOf("file" to mapOf("COS_VALOR" to state.smkFileId)))
            "getSOPFile" -> ok(mapOf("file" to mapOf("COS_VALOR" to state.sopFileId)))
            "downloadMarketFile" -> if (id == state.smkFileId) pdf("supermercado", "Supermercado - consumo mensual") else file(null)
            "downloadSOPFile" -> if (id == state.sopFileId) pdf("sop", "Procedimiento de consumo mensual") else file(null)
            "downloadBarcodeFile" -> {
                val type = r.q("typeBarcode")
                if (type !in listOf("Consumption", "Birthday")) file(null)
                else file(StoredFile(Generated.barcode("${if (type == "Birthday") 2 else 1}${u.uid}${u.document}"),
                    "codigo_${type.lowercase()}.png", "image/png"))
            }
            "createDistributorRequest" -> {
                val d = Catalog.distributors.firstOrNull { it[0] == r.q("distribuidorId") }
                    ?: return ok(mapOf("status" to false, "message" to "Distribuidor inexistente"))
                if (d[0] == u.distributorId) return ok(mapOf("status" to false, "message" to "Ya tiene seleccionado ese distribuidor"))
                u.distributorId = d[0]
                state.newRequest(u, "9", listOf(Info("Distribuidor", value = d[1]), Info("Dirección", value = "${d[2]}, ${d[4]}")))
                ok(mapOf("status" to true, "message" to "Distribuidor actualizado"))
            }
            "downloadDristributorFile" -> if (id == Catalog.DISTRIBUTOR_FILE) pdf("distribuidores", "Distribuidores",
                Catalog.distributors.map { "${it[1]} - ${it[2]}, ${it[4]} - ${it[3]}" }) else file(null)
            else -> json(404, mapOf("error" to "Not found: ${r.path}"))
        }
    }

    private fun createSocialWork(r: Req): Reply {
        val u = r.u
        fun no(message: String) = ok(mapOf("status" to false, "message" to message))
        if (!u.socialWorkCanEdit) return no("Ya tiene una solicitud de cambio pendiente")
        val w = r.body.getAsJsonObjectOrNull("workId")
        val work = Catalog.works.firstOrNull { it.obsCode == w?.str("OBS_CODIGO") } ?: return no("Obra social inválida")
        val date = parseDate(r.s("date")) ?: return no("Fecha inválida")
        val f5 = upload(r.body.getAsJsonObjectOrNull("form5File"), "formulario59") ?: return no("Falta el formulario 59/53")
        val alta = upload(r.body.getAsJsonObjectOrNull("formAltaFile"), "formulario_alta") ?: return no("Falta el formulario de alta")
        val deps = r.body.getAsJsonArrayOrNull("dependents")?.mapNotNull { e -> e.asJsonObject.takeIf { it.str("selected") == "true" }?.str("seqSharp") }
        u.selectedWork = work
        if (deps != null) { u.socialWorkDependents.clear(); u.socialWorkDependents.addAll(deps) }
        val req = state.newRequest(u, "8", listOf(Info("Obra social", value = work.obsDescription), Info("Plan", value = work.planDescription),
            Info("Desde", value = date.toString()), Info("Familiares", value = u.dependents.filter { it.zzdepId in u.socialWorkDependents }
                .joinToString { "${it.name} ${it.lastName}" }), Info("Declaración jurada", value = "1", type = "TEXT_WITH_CHECK"),
            Info("Formulario 59/53", f5, state.files[f5]!!.name, "FILE"), Info("Formulario de alta", alta, state.files[alta]!!.name, "FILE")),
            "socialWork")
        u.socialWorkCanEdit = req.status !in listOf("P", "S")
        return ok(mapOf("status" to true, "message" to "Solicitud enviada"))
    }

    private fun createBadge(r: Req): Reply {
        val u = r.u
        val reason = Catalog.badgeReasons.firstOrNull { it.first.toString() == r.s("reason") } ?: return status(false, "Motivo inválido")
        val subareas = r.body.getAsJsonArrayOrNull("subareas")?.map { it.asString } ?: listOf()
        val number = r.s("number")?.trim() ?: ""
        if (reason.first.toString() == Catalog.EXTRA_BADGE_REASON) {
            if (number.length != 5) return status(false, "El número de credencial debe tener 5 caracteres")
            if (subareas.isEmpty()) return status(false, "Elija al menos un centro de trabajo")
        }
        if (subareas.any { s -> Catalog.subareas.none { it.first == s } }) return status(false, "Centro de trabajo inválido")
        if (state.badgeRequests.any { it.uid == u.uid && it.reason == reason.first.toString() && it.status == "P" })
            return status(false, "Ya existe una solicitud pendiente por ${reason.second}")
        val req = state.newRequest(u, "7", listOf(Info("Motivo", value = reason.second), Info("Número", value = number),
            Info("Centros de trabajo", value = subareas.joinToString { s -> Catalog.subareas.first { it.first == s }.second })), "badge")
        state.badgeRequests.add(BadgeRequest(u.uid, reason.first.toString(), subareas, number, req.status, req.id))
        return status(true, "Solicitud de credencial enviada")
    }
}

private fun JsonObject.str(key: String): String? {
    val e: JsonElement = get(key)?.takeIf { !it.isJsonNull } ?: return null
    return if (e.isJsonPrimitive) e.asString else e.toString()
}

private fun JsonObject.getAsJsonObjectOrNull(key: String): JsonObject? = get(key)?.takeIf { it.isJsonObject }?.asJsonObject

private fun JsonObject.getAsJsonArrayOrNull(key: String): JsonArray? = get(key)?.takeIf { it.isJsonArray }?.asJsonArray
