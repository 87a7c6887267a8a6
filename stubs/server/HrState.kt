/*
 * Stand-in HR server, part 1 of 2: the in-memory state (users, sessions, the data each screen reads
 * and writes), the fixed catalogues, the seed data and small generated PDF/PNG files.
 * It replaces the real HR back-end for the tests and for local runs; HrServer.kt serves it over HTTP.
 */
package com.lanvivik.appclicklas.stubs

import java.io.ByteArrayOutputStream
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID
import java.util.zip.CRC32
import java.util.zip.Deflater

class StoredFile(val bytes: ByteArray, val name: String, val mime: String)

data class Account(var agency: String, var account: String, var bankId: String, var bankCod: String, var bank: String,
                   var paymentType: String, var accountType: String, var accountTypeDesc: String, var cbu: String)

data class UserCourse(var degreeLevel: String, var degreeLevelId: String, var statusId: String, var status: String,
                      var time: String?, var timeUnityId: String?, var timeUnity: String?, var startDate: String,
                      var endDate: String, var institutionName: String, var institutionState: String?,
                      var cityState: String?, var courseId: String, var sharpId: String, var grade: String,
                      var courseName: String, @Transient var certificateFileId: String? = null)

data class Dependent(var FUN_ID: String, var name: String, var lastName: String, var sex: String?, var maritalid: String?,
                     var marital: String?, var birth: String, var parentshipid: String, var parentship: String,
                     var birthCountry: String?, var birthCountryName: String?, var birthLocation: String?,
                     var nationality: String?, var DNI: String?, var CUIL: String?, var zzdepId: String,
                     @Transient var fileIds: MutableList<String> = mutableListOf())

/** documentType repeats the type code ("06" driver's licence): the app's list labels rows by it. */
data class Document(var documentTypeId: String, var documentType: String, var documentNumber: String, var category: String?,
                    var issuingEstablishment: String?, var issuingDate: String?, var issuingLocation: String?,
                    var expireDate: String?, @Transient var receiptFileId: String? = null)

/** A pending vacation entry: start + days; requestId links it to its approval request. */
data class StartDays(var start: String, var days: Int, var status: String, @Transient var requestId: String? = null)

data class RangeDate(var id: Int, var start: String, var until: String, var days: Int, var visible: Boolean,
                     var initEditDate: String, var endEditDate: String, var isEdit: Boolean = false)

data class Historic(var from: String, var until: String, var days: Int)

class Vacation {
    var days = 0
    var blueCollar = true
    var onlyMonday = false
    var minDate = ""
    var endLimit = ""
    val pending = mutableListOf<StartDays>()
    val approved = mutableListOf<RangeDate>()
    val historic = mutableListOf<Historic>()
}

data class Notification(var id: String, var title: String, var text: String, var read_at: String?)

data class Meal(var FUN_ID: String, var BNR_DATA_HORA: String, var BNR_MENU: String, var BNR_DESCRICAO: String, var BNR_PRECO: String)

data class Transport(var dateI: String, var car: String, var period: String, var type: String, var price: String)

data class Work(var obsCode: String, var obsDescription: String, var planCode: String, var planDescription: String)

data class Consumption(var CSM_DATA: String, var CSM_ID: String, var FUN_ID: String, var TCM_ID: String)

data class BadgeRequest(val uid: String, val reason: String, val subareas: List<String>, val number: String,
                        var status: String, val requestId: String)

/** One row of a request's detail; type is BLOCK, TEXT, TEXT_BOLD, FILE or TEXT_WITH_CHECK. */
data class Info(val label: String, val valueId: String = "", val value: String = "", val type: String = "TEXT",
                val mandatory: Boolean = false, val url: String = "", val options: List<Info> = listOf())

/**
 * A request that goes through approval. status: P pending, A approved, R disapproved, C cancelled,
 * X without approvers. kind tells what approving/reproving/cancelling changes (e.g. "vacation").
 */
class HrRequest(val id: String, val typeId: String, val type: String, val employeeUid: String, val requesterUid: String,
                val date: String, var status: String, val approverUid: String?, var approverStatus: String,
                var comment: String?, val info: List<Info>, val kind: String) {
    /** When the approver approved or reproved it (the approver's date on the detail). */
    var decidedAt: String? = null
}

class HrUser(val uid: String, var document: String, var birthDate: String, var password: String, var email: String,
             var managerUid: String?) {
    var emailCode: String? = null
    var emailCodeExpires = 0L
    var avatar: StoredFile? = null
    /** Employee columns as on the wire (DAP_NOME, ESC_CODIGO, DAE_*, ...). */
    val personal = linkedMapOf<String, String?>()
    /** Profile-only fields of /user/profile (userRoleId, userBand, unityName, ...). */
    val profile = linkedMapOf<String, String?>()
    val accounts = mutableListOf<Account>()
    var bankStatementFileId: String? = null
    val courses = mutableListOf<UserCourse>()
    val dependents = mutableListOf<Dependent>()
    val documents = mutableListOf<Document>()
    val vacation = Vacation()
    val notifications = mutableListOf<Notification>()
    val meals = mutableListOf<Meal>()
    val transports = mutableListOf<Transport>()
    var lifePlan: String? = null
    var lifeNamePlan: String? = null
    var selectedWork: Work? = null
    var socialWorkCanEdit = true
    val socialWorkDependents = mutableSetOf<String>()
    var consumption: Consumption? = null
    var consumptionEnabled = true
    var consumptionVisible = true
    var distributorId: String? = null
    val name: String get() = "${personal["DAP_NOME"] ?: ""} ${personal["DAP_SOBRENOME"] ?: ""}".trim()
}

/** Fixed lists the forms and spinners use. */
object Catalog {
    val addressTypes = listOf("0" to "Calle", "1" to "Avenida", "2" to "Pasaje", "3" to "Ruta")
    val maritalStatus = listOf(0 to "Soltero/a", 1 to "Casado/a", 2 to "Divorciado/a", 3 to "Viudo/a")
    val maritalKeys = mapOf("0" to "default.maritalStatus.single", "1" to "default.maritalStatus.married",
        "2" to "default.maritalStatus.divorced", "3" to "default.maritalStatus.widower")
    val states = listOf("B" to "Buenos Aires", "C" to "Ciudad Autónoma de Buenos Aires", "X" to "Córdoba",
        "S" to "Santa Fe", "M" to "Mendoza")
    /** id, code, name; the first is the payroll bank (ARAR07), whose accounts need a statement. */
    val banks = listOf(Triple("ARAR07", "007", "Banco de Galicia"), Triple("ARAR11", "011", "Banco de la Nación Argentina"))
    val accTypes = listOf("CA" to "Caja de ahorro", "CC" to "Cuenta corriente")
    /** id, desc, nationality */
    val countries = listOf(Triple("AR", "Argentina", "Argentina"), Triple("BR", "Brasil", "Brasileña"),
        Triple("UY", "Uruguay", "Uruguaya"), Triple("PY", "Paraguay", "Paraguaya"), Triple("CL", "Chile", "Chilena"))
    val genders = listOf("1" to "Masculino", "2" to "Femenino")
    /** kinship id, desc, needs the employee to be married (the add form opens on the first) */
    val parentship = listOf(Triple("11", "Hijo", false), Triple("12", "Hija", false), Triple("1", "Cónyuge", true),
        Triple("13", "Conviviente", false), Triple("19", "Hija adoptiva", false), Triple("20", "Hijo adoptivo", false),
        Triple("21", "Madre", false), Triple("22", "Padre", false))
    val degrees = listOf("01" to "Primario", "11" to "Secundario", "20" to "Terciario", "26" to "Universitario", "50" to "Posgrado")
    val statusEducation = listOf("02" to "En curso", "03" to "Incompleto", "04" to "Completo")
    /** ARE_ID, ARE_DESCRICAO, ESP_SHARP_COD */
    val courses = listOf(Triple(1, "Ingeniería Informática", "ING01"), Triple(2, "Administración de Empresas", "ADM01"),
        Triple(3, "Contador Público", "CON01"), Triple(4, "Ingeniería Industrial", "IND01"), Triple(5, "Recursos Humanos", "RRHH01"))
    val unitTime = listOf("Años", "Semestres", "Meses")
    val requestTypes = listOf("1" to "Vacaciones", "2" to "Datos personales", "3" to "Datos bancarios", "4" to "Estudios",
        "5" to "Grupo familiar", "6" to "Documentos", "7" to "Credencial", "8" to "Obra social", "9" to "Distribuidor")
    val statusFilters = listOf("P" to "Pendiente", "S" to "Aprobado - pendiente", "A" to "Aprobado", "R" to "Desaprobado",
        "C" to "Cancelado", "E" to "Análisis PBS", "O" to "Aprobado - procesado", "X" to "Sin aprobadores")
    /** MCA_ID, MCA_DESCRICAO; the 4th (index 3) is the extra badge, which needs a 5-char number and subareas. */
    val badgeReasons = listOf(1 to "Extravío", 2 to "Robo", 3 to "Deterioro", 4 to "Credencial adicional", 5 to "Cambio de foto")
    const val EXTRA_BADGE_REASON = "4"
    val subareas = listOf("A01" to "Planta Quilmes", "A02" to "Planta Zárate", "A03" to "Oficinas centrales", "A04" to "Centro de distribución")
    /** obsCode, preCode (the prepaid company); works are listed under their obsCode (OS05 has none yet) */
    val prepagas = listOf("OS01" to "OSDE", "OS02" to "OSDE", "OS03" to "Swiss Medical", "OS04" to "Galeno", "OS05" to "Medicus",
        "OS06" to "Galeno")
    val works = listOf(Work("OS01", "OSDE 210", "P210", "Plan 210"), Work("OS02", "OSDE 310", "P310", "Plan 310"),
        Work("OS03", "Swiss Medical SMG20", "SMG20", "SMG 20"), Work("OS04", "Galeno Azul", "AZ", "Azul"),
        Work("OS06", "Galeno Oro", "ORO", "Oro"))
    val socialWorkFiles = listOf("ARQ_FORMULARIO59", "ARQ_FORMULARIO53", "ARQ_OBRA_SOCIAL_CONTATO", "ARQ_OBRA_SOCIAL_INSTRUTIVO")
    /** DST_ID, DST_NOME, DST_ENDERECO, DST_TELEFONE, DST_CIDADE, DST_HORARIO */
    val distributors = listOf(
        listOf("1", "Distribuidora Norte", "Av. Cabildo 1234", "011-4780-1111", "CABA", "Lun a Vie 9 a 18"),
        listOf("2", "Distribuidora Sur", "Calle 12 N° 456", "011-4253-2222", "Quilmes", "Lun a Sáb 8 a 13"),
        listOf("3", "Distribuidora Oeste", "Rivadavia 18000", "011-4629-3333", "Morón", "Lun a Vie 10 a 19"))
    val postalCodes = mapOf("1425" to "Ciudad Autónoma de Buenos Aires", "1878" to "Quilmes", "1900" to "La Plata",
        "2000" to "Rosario", "5000" to "Córdoba", "5500" to "Mendoza")
    const val NURSERY_REFUND_FILE = "2336575F-0958-4A7B-8776-E3965A583FF8"
    const val FAMILY_PROGRAM_FILE = "CDE31F67-D12B-47C0-9AC0-1A3964BFE857"
    const val DISTRIBUTOR_FILE = "2393"
    const val LIFE_INSURANCE_FILE = "476"
}

val DATE_TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

/** Reads a date sent as yyyy-MM-dd (server) or dd/MM/yyyy (display), with or without a time part. */
fun parseDate(s: String?): LocalDate? {
    val t = s?.trim()?.substringBefore(' ')?.substringBefore('T')
    if (t.isNullOrEmpty()) return null
    for (p in listOf("yyyy-MM-dd", "d/M/yyyy", "d-M-yyyy", "yyyy/M/d", "yyyy-M-d")) {
        try { return LocalDate.parse(t, DateTimeFormatter.ofPattern(p)) } catch (e: Exception) { }
    }
    return null
}

fun holidays(year: Int): List<LocalDate> =
    listOf("01-01", "03-24", "04-02", "05-01", "05-25", "06-20", "07-09", "12-08", "12-25").map { LocalDate.parse("$year-$it") }

fun nextMonday(d: LocalDate): LocalDate { var x = d; while (x.dayOfWeek != DayOfWeek.MONDAY) x = x.plusDays(1); return x }

/** Small generated documents for the downloads. */
object Generated {
    /** A one-page PDF with a title and lines of text. */
    fun pdf(title: String, lines: List<String> = listOf()): ByteArray {
        fun esc(s: String) = s.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")
        val content = buildString {
            append("BT /F1 12 Tf 50 800 Td 16 TL\n")
            (listOf(title) + lines).forEach { append("(").append(esc(it)).append(") Tj T*\n") }
            append("ET")
        }
        val contentBytes = content.toByteArray(Charsets.ISO_8859_1)
        val objects = listOf(
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
            "<< /Length ${contentBytes.size} >>\nstream\n$content\nendstream")
        val out = ByteArrayOutputStream()
        fun w(s: String) = out.write(s.toByteArray(Charsets.ISO_8859_1))
        w("%PDF-1.4\n")
        val offsets = objects.mapIndexed { i, o -> val at = out.size(); w("${i + 1} 0 obj\n$o\nendobj\n"); at }
        val xref = out.size()
        w("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { w(String.format("%010d 00000 n \n", it)) }
        w("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        return out.toByteArray()
    }

    /** An RGB PNG whose pixel colours come from [pixel] (0xRRGGBB). */
    fun png(width: Int, height: Int, pixel: (Int, Int) -> Int): ByteArray {
        val raw = ByteArrayOutputStream()
        for (y in 0 until height) {
            raw.write(0)
            for (x in 0 until width) { val c = pixel(x, y); raw.write(c shr 16 and 255); raw.write(c shr 8 and 255); raw.write(c and 255) }
        }
        val deflater = Deflater(); deflater.setInput(raw.toByteArray()); deflater.finish()
        val idat = ByteArrayOutputStream(); val buf = ByteArray(4096)
        while (!deflater.finished()) { val n = deflater.deflate(buf); idat.write(buf, 0, n) }
        val out = ByteArrayOutputStream()
        out.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
        fun int(v: Int) = byteArrayOf((v ushr 24).toByte(), (v ushr 16).toByte(), (v ushr 8).toByte(), v.toByte())
        fun chunk(type: String, data: ByteArray) {
            out.write(int(data.size)); val t = type.toByteArray(Charsets.US_ASCII); out.write(t); out.write(data)
            val crc = CRC32(); crc.update(t); crc.update(data); out.write(int(crc.value.toInt()))
        }
        chunk("IHDR", int(width) + int(height) + byteArrayOf(8, 2, 0, 0, 0))
        chunk("IDAT", idat.toByteArray())
        chunk("IEND", ByteArray(0))
        return out.toByteArray()
    }

    fun avatar(color: Int) = png(48, 48) { x, y -> if ((x - 24) * (x - 24) + (y - 24) * (y - 24) < 400) color else 0xFFFFFF }

    /** A barcode-like image made from the digits of [code]. */
    fun barcode(code: String): ByteArray {
        val bars = code.flatMap { c -> val d = c.code % 10; listOf(1 + d % 3, 1 + d / 3) }
        val width = bars.sum() * 3 + 20
        return png(width, 60) { x, _ ->
            var at = 10; var dark = true; var color = 0xFFFFFF
            for (b in bars) { if (x >= at && x < at + b * 3) { color = if (dark) 0x000000 else 0xFFFFFF; break }; at += b * 3; dark = !dark }
            color
        }
    }
}

/** Everything the stand-in holds. Tests may read and change it (lock on the object while the server runs). */
class HrState {
    val users = linkedMapOf<String, HrUser>()
    /** session token (laravel_session value) -> uid */
    val sessions = linkedMapOf<String, String>()
    /** The last one-time code "e-mailed" by password-send. */
    var lastEmailedCode: String? = null
    /** Downloadable files by id (uploads and the fixed downloads). */
    val files = linkedMapOf<String, StoredFile>()
    val requests = mutableListOf<HrRequest>()
    /** id -> name; extended by /education/institution/request. */
    val institutions = linkedMapOf("1" to "Universidad de Buenos Aires", "2" to "Universidad Tecnológica Nacional",
        "3" to "Universidad de Palermo", "4" to "Universidad Nacional de La Plata")
    val badgeRequests = mutableListOf<BadgeRequest>()
    /** Company-blocked vacation ranges ("quilmes"; until is exclusive). */
    val quilmes = mutableListOf<RangeDate>()
    var smkFileId = "3101"
    var sopFileId: String? = "3102"
    private var seq = 100

    fun nextId(): String = (++seq).toString()
    fun now(): String = LocalDateTime.now().format(DATE_TIME)

    fun newSession(uid: String): String {
        val token = UUID.randomUUID().toString().replace("-", "")
        sessions[token] = uid
        return token
    }

    fun notify(uid: String, title: String, text: String) {
        users[uid]?.notifications?.add(0, Notification(nextId(), title, text, null))
    }

    fun storeFile(bytes: ByteArray, name: String, mime: String, id: String = UUID.randomUUID().toString().uppercase()): String {
        files[id] = StoredFile(bytes, name, mime)
        return id
    }

    /** Logs a request of [u] for approval by their manager (status X when there is none) and tells the manager. */
    fun newRequest(u: HrUser, typeId: String, rows: List<Info>, kind: String = ""): HrRequest {
        val approver = u.managerUid?.let { users[it] }
        val type = Catalog.requestTypes.first { it.first == typeId }.second
        val date = now()
        val info = listOf(Info("Colaborador", value = "${u.uid} - ${u.name}", type = "TEXT_BOLD"),
            Info("Fecha de solicitud", value = date), Info(type, type = "BLOCK", options = rows.filter { it.type != "FILE" })) +
            rows.filter { it.type == "FILE" }
        val r = HrRequest(nextId(), typeId, type, u.uid, u.uid, date, if (approver == null) "X" else "P",
            approver?.uid, "P", null, info, kind)
        requests.add(r)
        approver?.let { notify(it.uid, "Nueva solicitud", "${u.name} envió la solicitud #${r.id} ($type)") }
        return r
    }

    init { seed() }

    private fun seed() {
        val today = LocalDate.now()
        fun user(uid: String, doc: String, birth: String, name: String, last: String, email: String, manager: String?,
                 marital: String, gen: String): HrUser {
            val u = HrUser(uid, doc, birth, "clave$uid", email, manager)
            u.personal.putAll(linkedMapOf("DAP_NOME" to name, "DAP_SOBRENOME" to last, "DAP_SEGUNDO_NOME" to null,
                "DAP_NOME_PAI" to null, "DAP_DATA_NASCIMENTO" to birth, "ESC_CODIGO" to marital, "GEN_ID" to gen,
                "DAC_CELULAR" to "11-5555-${uid}", "DAC_TELEFONE_FIXO" to "114 222-$uid", "DAC_CELULAR_COMPANHIA" to "116 666-$uid",
                "DAC_TELEFONE_INTERNO" to "2$uid".take(4), "DAC_EMAIL" to email, "DAC_EMAIL_COMPANHIA" to "$uid@empresa.example",
                "EST_CODIGO" to "B", "TIE_CODIGO" to "0", "DAE_CODIGO_POSTAL" to "1878", "DAE_CIDADE" to "Quilmes",
                "DAE_NOME" to "Mitre", "DAE_NUMERO" to (uid.toInt() % 900 + 100).toString(), "DAE_BAIRRO" to "Centro",
                "DAE_COMPLEMENTO" to "", "DAE_PISO" to null, "TDI_CODIGO" to "01", "DOC_DOCUMENTO_IDENTIDADE" to doc,
                "DOC_AUTORIDADE_EMISSORA" to "RENAPER", "DOC_NUMERO_EMISSOR" to null, "DOC_DATA_EMISSAO" to null,
                "DOC_DATA_VALIDADE" to null, "DOC_LOCAL_EMISSAO" to null, "DOC_CATEGORIA" to null, "PAI_ID" to "AR"))
            u.vacation.minDate = today.plusDays(7).toString()
            u.vacation.endLimit = today.plusDays(365).toString()
            users[uid] = u
            return u
        }

        val juan = user("1001", "30123456", "1985-04-12", "Juan", "Pérez", "juan.perez@example.com", "2002", "1", "1")
        val maria = user("2002", "27987654", "1978-09-30", "María", "Gómez", "maria.gomez@example.com", "4004", "0", "2")
        val carlos = user("3003", "32555444", "1990-01-15", "Carlos", "López", "carlos.lopez@example.com", "2002", "0", "1")
        val laura = user("4004", "22111333", "1970-11-02", "Laura", "Fernández", "laura.fernandez@example.com", null, "2", "2")

        for (u in users.values) {
            u.profile.putAll(linkedMapOf("userRoleId" to "R${u.uid.take(2)}", "userRole" to "Analista", "userBand" to "B3",
                "userCostCenterId" to "CC100", "userCostCenter" to "Tecnología", "hrbpId" to "5005", "hrbpName" to "Ana Torres",
                "unityId" to "U01", "unityName" to "Planta Quilmes", "userPositionId" to "P330", "userPosition" to "Analista Sr",
                "FUN_CAT_CODIGO" to "MEN", "FUN_CAT_DESCRICAO" to "Mensualizado"))
            u.accounts.add(Account("0123", "4000${u.uid}56", "ARAR11", "011", "Banco de la Nación Argentina", "Depósito en cuenta",
                "CA", "Caja de ahorro", "0110123440000${u.uid}5678"))
            u.vacation.days = 14
            u.consumptionEnabled = true
        }
        maria.profile["userRole"] = "Jefa de sistemas"; laura.profile["userRole"] = "Gerenta de tecnología"
        juan.accounts[0] = Account("0123", "2000001234567", "ARAR07", "007", "Banco de Galicia", "Depósito en cuenta",
            "CA", "Caja de ahorro", "0070123420000012345678")
        juan.avatar = StoredFile(Generated.avatar(0x1E88E5), "avatar.png", "image/png")
        carlos.avatar = StoredFile(Generated.avatar(0x43A047), "avatar.png", "image/png")
        maria.avatar = StoredFile(Generated.avatar(0xE53935), "avatar.png", "image/png")
        laura.avatar = StoredFile(Generated.avatar(0x8E24AA), "avatar.png", "image/png")

        // Studies
        juan.courses.add(UserCourse("Universitario", "26", "04", "Completo", "5", "0", "Años", "2004-03-01", "2009-12-15",
            "Universidad de Buenos Aires", "C", "Ciudad Autónoma de Buenos Aires", "1", "ING01", "7.5", "Ingeniería Informática"))
        juan.courses.add(UserCourse("Secundario", "11", "04", "Completo", null, null, null, "1998-03-01", "2002-12-10",
            "Colegio Nacional N° 5", null, null, "0", "SEC11", "", "Bachiller"))

        // Family
        juan.dependents.add(Dependent("1001", "Tomás", "Pérez", "1", "0", Catalog.maritalKeys["0"], "2012-06-03", "11", "Hijo",
            "AR", "Argentina", "Quilmes", "Argentina", "52123456", "20-52123456-3", nextId()))
        juan.dependents.add(Dependent("1001", "Lucía", "Pérez", "2", "0", Catalog.maritalKeys["0"], "2015-09-21", "12", "Hija",
            "AR", "Argentina", "Quilmes", "Argentina", "54987654", "27-54987654-1", nextId()))
        juan.socialWorkDependents.addAll(juan.dependents.map { it.zzdepId })

        // Documents
        juan.documents.add(Document("01", "01", "30123456", null, "RENAPER", "2015-05-10", "Buenos Aires", "2030-05-10"))
        juan.documents.add(Document("06", "06", "30123456", "B1", "Municipalidad de Quilmes", "2021-03-01",
            "Quilmes", today.plusYears(2).toString()))

        // Vacations: 1001 has 21 days, one approved range > 40 days ahead and history
        juan.vacation.days = 21
        val juanStart = nextMonday(today.plusDays(60))
        juan.vacation.approved.add(RangeDate(1, juanStart.toString(), juanStart.plusDays(13).toString(), 14, true,
            juan.vacation.minDate, juan.vacation.endLimit))
        juan.vacation.historic.add(Historic(today.minusDays(300).toString(), today.minusDays(287).toString(), 14))
        juan.vacation.historic.add(Historic(today.minusDays(200).toString(), today.minusDays(194).toString(), 7))
        maria.vacation.onlyMonday = true
        maria.vacation.blueCollar = false

        // Meals and transport in the last days
        val menus = listOf("Menú del día" to "Milanesa con puré", "Menú ejecutivo" to "Pollo grillado con ensalada",
            "Menú vegetariano" to "Tarta de verduras")
        for (u in users.values) {
            var d = today; var n = 0
            while (n < 6) {
                d = d.minusDays(1)
                if (d.dayOfWeek == DayOfWeek.SATURDAY || d.dayOfWeek == DayOfWeek.SUNDAY) continue
                val m = menus[n % 3]
                u.meals.add(Meal(u.uid, "$d 12:${10 + n * 5}:00", m.first, m.second, "${1250 + n * 100}.50"))
                if (n < 4) u.transports.add(Transport("$d 07:30:00", "Micro ${10 + n}", if (n % 2 == 0) "Mañana" else "Tarde",
                    if (n % 2 == 0) "Ida" else "Vuelta", "${350 + n * 10}.5"))
                n++
            }
        }

        // Benefits
        juan.lifePlan = "Plan A"; juan.lifeNamePlan = "Seguro de vida colectivo"
        carlos.lifePlan = "Plan B"; carlos.lifeNamePlan = "Seguro de vida obligatorio"
        juan.selectedWork = Catalog.works[0]; maria.selectedWork = Catalog.works[2]; carlos.selectedWork = Catalog.works[3]
        laura.selectedWork = Catalog.works[1]
        juan.distributorId = "1"
        maria.consumption = Consumption(today.withDayOfMonth(1).toString(), nextId(), "2002", "2")
        maria.consumptionEnabled = false
        carlos.consumptionVisible = false

        // Notifications: 12 for 1001, the newest 3 unread
        for (i in 1..12) juan.notifications.add(0, Notification(nextId(), "Aviso $i", "Aviso número $i para Juan",
            if (i > 9) null else LocalDateTime.now().minusDays(20L - i).format(DATE_TIME)))
        maria.notifications.add(Notification(nextId(), "Bienvenida", "Bienvenida a la app de RR.HH.", null))

        // Fixed downloads
        storeFile(Generated.pdf("Reintegro de guardería", listOf("Formulario de reintegro")), "reintegro_guarderia.pdf",
            "application/pdf", Catalog.NURSERY_REFUND_FILE)
        storeFile(Generated.pdf("Programa familiar", listOf("Beneficios para la familia")), "programa_familiar.pdf",
            "application/pdf", Catalog.FAMILY_PROGRAM_FILE)

        // Requests: an approved vacation of 1001 (history), a pending personal-data change of 1001 with an attachment,
        // a reproved bank change of 1001 and a pending vacation of 3003; 2002 approves 1001 and 3003.
        val past = today.minusDays(200)
        newRequest(juan, "1", listOf(Info("Desde", value = past.toString()), Info("Hasta", value = past.plusDays(6).toString()),
            Info("Días", value = "7")), "vacation").apply { status = "A"; approverStatus = "A"; comment = "OK"; decidedAt = now() }
        val dni = storeFile(Generated.pdf("Comprobante de domicilio", listOf("Juan Pérez", "Mitre 101, Quilmes")),
            "comprobante_domicilio.pdf", "application/pdf")
        newRequest(juan, "2", listOf(Info("Calle", value = "Mitre"), Info("Número", value = "101"),
            Info("Comprobante de domicilio", valueId = dni, value = "comprobante_domicilio.pdf", type = "FILE")))
        newRequest(juan, "3", listOf(Info("CBU", value = "0110123440000100156780"))).apply {
            status = "R"; approverStatus = "R"; comment = "El comprobante no es legible"; decidedAt = now() }
        val carlosStart = nextMonday(today.plusDays(30))
        val vac = newRequest(carlos, "1", listOf(Info("Desde", value = carlosStart.toString()),
            Info("Hasta", value = carlosStart.plusDays(6).toString()), Info("Días", value = "7")), "vacation")
        carlos.vacation.pending.add(StartDays(carlosStart.toString(), 7, "P", vac.id))
        carlos.vacation.days = 7
        val blocked = nextMonday(today.plusDays(120))
        quilmes.add(RangeDate(1, blocked.toString(), blocked.plusDays(7).toString(), 7, true, "", ""))
    }
}
