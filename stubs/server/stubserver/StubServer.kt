// Stand-in for the app's own server (api.media-storage.example, push-service.example): the JSON API,
// the offline-download WebSocket, file bytes and thumbs, and the S3/Cognito calls of the AWS SDK.
// It runs on loopback only, keeps its state in memory (file bytes under dataDir), and is started by
// tests (StubServer.start()) or from the command line (main). Not the real server.
package stubserver

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.io.File
import java.net.InetAddress
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

class StubServer private constructor(dataDir: File?) {
    companion object {
        // Envelope codes: {"code", "msg", "data"}, as libhttp's ApiResponse reads it (BaseRepository.executeHttp:
        // 200 success, 2000/2001 login required, 3001 device disabled, anything else a failure with its msg);
        // the codes the app's screens check (LoginActivity 2000/2001, SaveToCloudPop/ParseActivity 4001/4003,
        // QuateLinSharingActivity 7001-7004).
        const val CODE_OK = 200
        const val CODE_BAD_REQUEST = 400
        const val CODE_LOGIN_EXPIRED = 2000
        const val CODE_USER_DELETED = 2001
        const val CODE_DEVICE_DISABLED = 3001
        const val CODE_STORAGE_FULL = 4001
        const val CODE_OFFLINE_LIMIT = 4003
        const val CODE_ORDER_REFUSED = 5001
        const val CODE_SHARE_CANCELLED = 7001
        const val CODE_SHARE_EXPIRED = 7002
        const val CODE_SHARE_NOT_FOUND = 7003
        const val CODE_FILE_NOT_FOUND = 7004
        const val CODE_EXTRACT_CODE_WRONG = 7005
        /** Key of the AES/ECB/PKCS5 + Base64 encoding of UserConfigDto.credentials (MainActivity's key). */
        const val CREDENTIAL_KEY = "YOUR_AES_KEY_16B"
        const val BUCKET = "stub-bucket"
        const val GOOGLE_TOKEN_PREFIX = "stub-google:"

        @JvmStatic @JvmOverloads
        fun start(dataDir: File? = null, port: Int = 0): StubServer = StubServer(dataDir).also { it.listen(port) }

        @JvmStatic
        fun main(args: Array<String>) {
            val s = start(args.getOrNull(1)?.let(::File), args.getOrNull(0)?.toInt() ?: 8099)
            println("stub server: ${s.baseUrl}  websocket: ${s.wsUrl}")
        }
    }

    // ---- state ----
    class User(val id: Int, val email: String, val token: String) {
        var nickName = email.substringBefore('@'); var deleted = false; var vipUntil = 0L
        var maxStorage = 10L shl 30; var offlineAvailable = 10; var offlineDone = 0; var localDone = 0
        val sysFolders = HashMap<Int, Int>() // folder_type -> folder id
    }
    class Node(val id: Int, val userId: Int, var parentId: Int, var name: String, val isFolder: Boolean,
               val folderType: Int, val sourceType: Int, val mediaType: Int, val size: Long, val createTime: Long) {
        var updateTime = createTime; var deleted = false; var sourcePage = ""; var hash = ""
        var width = 0; var height = 0; var duration = 0f; var captureTime = 0L
        val isSystem get() = isFolder && folderType != 6
    }
    class Share(val id: Int, val userId: Int, val fileIds: List<Int>, val type: Int, var dayNum: Int,
                val code: String, val extractCode: String, val createTime: Long) {
        var status = 1; var expireTime = 0L
    }
    class Job(val id: Int, val userId: Int, val url: String, var name: String, val page: String, val cookie: String) {
        var downloadStatus = 1; var transferStatus = 1; var size = 0L; var total = 0L; var fileId = 0
        var failType = 0; val createTime = now(); var updateTime = createTime
    }
    class Upload(val id: Int, val userId: Int, val body: JsonObject, val key: String) { var status = 1; var fileId = 0 }

    private val gson: Gson = GsonBuilder().disableHtmlEscaping().serializeNulls().create()
    private val dir: File = (dataDir ?: File(System.getProperty("java.io.tmpdir"), "stubserver-" + UUID.randomUUID())).apply { mkdirs() }
    private val lock = Any()
    private var seq = 100
    private var tick = 0L
    private val users = LinkedHashMap<Int, User>()
    private val operators = HashMap<String, String>()
    private val nodes = LinkedHashMap<Int, Node>()
    private val shares = LinkedHashMap<Int, Share>()
    private val jobs = LinkedHashMap<Int, Job>()
    private val resources = HashMap<String, JsonObject>()
    private val uploads = LinkedHashMap<Int, Upload>()
    private val s3Objects = ConcurrentHashMap<String, ByteArray>()
    private val multipart = ConcurrentHashMap<String, java.util.TreeMap<Int, ByteArray>>()
    private val playlist = HashMap<Int, LinkedHashMap<Int, Long>>() // user -> file id -> played time
    private val history = HashMap<Int, LinkedHashMap<Int, JsonObject>>() // user -> record id -> record
    private val deletedHistory = HashMap<Int, MutableList<Int>>()
    private val pages = ConcurrentHashMap<String, Pair<String, ByteArray>>()
    private val acceptedPurchaseTokens = ConcurrentHashMap.newKeySet<String>()
    private val otidOwner = HashMap<String, Int>()
    private val disabledDevices = ConcurrentHashMap.newKeySet<String>()
    private val sockets = ConcurrentHashMap<Int, CopyOnWriteArrayList<WebSocket>>()
    /** Every /event/report and /app/feedback body, in order. */
    val events: MutableList<JsonObject> = CopyOnWriteArrayList()
    private val worker = Executors.newSingleThreadExecutor { r -> Thread(r, "stub-offline").apply { isDaemon = true } }
    private val http = OkHttpClient()
    private val server = MockWebServer()
    lateinit var baseUrl: String; private set
    lateinit var wsUrl: String; private set

    private fun listen(port: Int) {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                if (dropNext.get()?.let { request.path?.startsWith(it) == true && dropNext.compareAndSet(it, null) } == true) MockResponse().setSocketPolicy(okhttp3.mockwebserver.SocketPolicy.DISCONNECT_AT_START)
                else try { route(request) } catch (e: Exception) { e.printStackTrace(); envelope(500, e.toString(), null) }
        }
        server.start(InetAddress.getByName("127.0.0.1"), port)
        baseUrl = "http://127.0.0.1:${server.port}/"
        wsUrl = "ws://127.0.0.1:${server.port}/offline/download_progress"
    }

    fun shutdown() { worker.shutdownNow(); sockets.values.flatten().forEach { it.close(1001, "bye") }; server.shutdown() }

    // ---- test hooks ----
    private val dropNext = java.util.concurrent.atomic.AtomicReference<String?>(null)
    /** The next request (to a path starting with [path]) has its connection dropped before any answer (a network failure). */
    fun dropNextRequest(path: String = "/") { dropNext.set(path) }
    /** The token the Google/Firebase stand-in hands the app for [email]. */
    fun googleToken(email: String) = GOOGLE_TOKEN_PREFIX + email
    fun addUser(email: String): User = synchronized(lock) { userByEmail(email) }
    fun addOperator(loginName: String, password: String) { synchronized(lock) { operators[loginName] = password } }
    fun tokenOf(email: String): String = addUser(email).token
    /** Adds a file (its bytes kept) to [email]'s tree under [parentId] (0 = root); returns its id. */
    @JvmOverloads
    fun addFile(email: String, name: String, bytes: ByteArray, parentId: Int = 0): Int = synchronized(lock) {
        val n = newNode(addUser(email).id, parentId, name, false, 6, 2, bytes.size.toLong()); store(n, bytes); n.id
    }
    fun addFolder(email: String, name: String, parentId: Int = 0): Int = synchronized(lock) { newNode(addUser(email).id, parentId, name, true, 6, 1, 0).id }
    /** S3 PUTs answer only after [ms] (0 = at once), so an upload can be caught in progress. */
    @Volatile var s3DelayMs = 0L
    /** Served pages' bodies flow at this many bytes a second (0 = at once), so a download can be caught running. */
    @Volatile var pageBytesPerSecond = 0L
    /** Ranged answers give the total length as "*", as for a file whose length the server doesn't know yet. */
    @Volatile var rangeTotalUnknown = false
    fun acceptPurchaseToken(token: String) { acceptedPurchaseTokens.add(token) }
    fun disableDevice(udid: String) { disabledDevices.add(udid) }
    fun enableDevice(udid: String) { disabledDevices.remove(udid) }
    fun setOfflineAvailable(email: String, n: Int) { synchronized(lock) { addUser(email).offlineAvailable = n } }
    fun setMaxStorage(email: String, bytes: Long) { synchronized(lock) { addUser(email).maxStorage = bytes } }
    /** Serves [bytes] at [path] (e.g. "/page/a.html"); returns its absolute URL. Supports Range. */
    fun servePage(path: String, contentType: String, bytes: ByteArray): String {
        val p = "/" + path.trimStart('/'); pages[p] = contentType to bytes; return baseUrl.trimEnd('/') + p
    }
    fun isVip(email: String) = synchronized(lock) { addUser(email).vipUntil > now() }
    /** Test hook: the owner cancels a share, as /my_share/cancel does. */
    fun cancelShareForTest(id: Int) = synchronized(lock) { shares[id]?.status = 2 }
    /** Test hook: the statuses of the given shares (1 valid, 2 cancelled, 3 expired, 4 files gone). */
    fun shareStatuses(ids: List<Int>): List<Int?> = synchronized(lock) { ids.map { shares[it]?.status } }
    fun fileNames(email: String): List<String> = synchronized(lock) { nodes.values.filter { it.userId == addUser(email).id && !it.deleted }.map { it.name } }
    /** The bytes of [email]'s live file [name] and the name of the folder holding it, or null. */
    fun fileIn(email: String, name: String): Pair<String, ByteArray>? = synchronized(lock) {
        nodes.values.lastOrNull { it.userId == addUser(email).id && !it.deleted && !it.isFolder && it.name == name }
            ?.let { (nodes[it.parentId]?.name ?: "") to blob(it.id).readBytes() }
    }

    // ---- routing ----
    private fun route(r: RecordedRequest): MockResponse {
        val path = r.requestUrl!!.encodedPath
        r.getHeader("X-Amz-Target")?.let { return cognito(it, r) }
        // Only path-style addressing is served, with the bucket as the first path segment; S3 also
        // accepts the bucket in the host name.
        if (path.startsWith("/$BUCKET/")) return s3(r, path.removePrefix("/$BUCKET/"))
        if (r.method == "GET" || r.method == "HEAD") {
            pages[path]?.let { return bytes(r, it.second, it.first) }
            Regex("^/f/(\\d+)/.*").find(path)?.let { m -> return fileBytes(r, m.groupValues[1].toInt(), false) }
            Regex("^/t/(\\d+)$").find(path)?.let { m -> return fileBytes(r, m.groupValues[1].toInt(), true) }
            if (path == "/api/ip") return MockResponse().setBody(gson.toJson(mapOf("unixtime" to now(), "utc_offset" to "+00:00",
                "datetime" to java.time.Instant.now().toString())))
            if (path == "/offline/download_progress") return webSocket(r)
            return MockResponse().setResponseCode(404)
        }
        val body: JsonObject = r.body.readUtf8().let { t ->
            runCatching { JsonParser.parseString(t) }.getOrNull()?.let { if (it.isJsonObject) it.asJsonObject else JsonObject().apply { add("value", it) } } ?: JsonObject()
        }
        val p = "/" + path.trimStart('/')
        synchronized(lock) {
            when (p) { // no sign-in needed
                "/login" -> return login(r, body)
                "/guest_login" -> return fail(CODE_BAD_REQUEST, "guest login is not offered")
                "/app/config" -> return ok(appConfig())
                "/app/launch" -> return if (r.getHeader("x-udid").orEmpty() in disabledDevices) fail(CODE_DEVICE_DISABLED, "device disabled") else ok(null)
                "/app/homepage" -> return ok(mapOf("list" to shortcuts()))
                "/app/hot_rank_list" -> return ok(mapOf("list" to listOf(mapOf("id" to 1, "title" to "Sample video", "url" to baseUrl + "page/sample.html"))))
                "/product/list" -> return ok(mapOf("list" to products()))
                "/event/report", "/app/feedback" -> { events.add(body); return ok(null) }
                "/share/info" -> return shareInfo(body)
            }
            val user = r.getHeader("x-token")?.let { t -> users.values.firstOrNull { it.token == t } }
                ?: return if (p == "/share/detail") shareDetail(null, body) else fail(CODE_LOGIN_EXPIRED, "login required")
            if (user.deleted) return fail(CODE_USER_DELETED, "user deleted")
            return api(p, user, body) ?: fail(404, "no such endpoint: $p")
        }
    }

    private fun api(p: String, u: User, b: JsonObject): MockResponse? { return when (p) {
        "/user/info" -> ok(userInfo(u))
        "/user/config" -> ok(userConfig(u))
        "/user/logout" -> { sockets.remove(u.id)?.forEach { it.close(1000, "logout") }; ok(null) }
        "/user/deactivate" -> { u.deleted = true; ok(null) }
        "/user/update_config" -> ok(null)
        "/user/sync_local_data" -> { u.localDone = b.int("dl_local_success_num"); ok(null) }
        "/user_data/dl_local_success" -> { u.localDone++; ok(null) }
        "/file/list" -> fileList(u, b, b.int("folder_id"), false)
        "/file/folder/list" -> fileList(u, b, b.int("parent_id"), true)
        "/file/sync" -> sync(u, b)
        "/file/folder/create" -> {
            val parent = b.int("parent_id")
            if (parent != 0 && folder(u, parent) == null) fail(CODE_FILE_NOT_FOUND, "no such folder")
            else ok(roomItem(newNode(u.id, parent, b.str("folder_name"), true, 6, 1, 0)))
        }
        "/file/rename" -> node(u, b.int("file_id"))?.takeIf { !it.isSystem }?.let { it.name = b.str("file_name"); touch(it); ok(null) } ?: fail(CODE_FILE_NOT_FOUND, "no such file, or a system folder")
        "/file/move" -> {
            val target = b.int("parent_id")
            if (target != 0 && folder(u, target) == null) fail(CODE_FILE_NOT_FOUND, "no such folder")
            else { b.ints("file_ids").mapNotNull { node(u, it) }.filter { !it.isSystem && it.id != target && target !in ancestors(it.id) }
                .forEach { it.parentId = target; touch(it) }; ok(null) }
        }
        "/file/delete" -> { b.ints("file_ids").mapNotNull { node(u, it) }.filter { !it.isSystem }.forEach { delete(it) }; ok(null) }
        "/file/info" -> ok(mapOf("list" to b.ints("file_ids").mapNotNull { node(u, it) }.map { cloudInfo(it) }))
        "/file/path" -> node(u, b.int("file_id"))?.let { n -> ok(mapOf("list" to (ancestors(n.id).reversed().mapNotNull { nodes[it] } + n)
            .map { mapOf("id" to it.id, "name" to it.name) })) } ?: fail(CODE_FILE_NOT_FOUND, "not found")
        "/file/folder/info" -> folderInfo(u, b.int("folder_id"))
        "/file/folder/check_share" -> ok(mapOf("is_share" to shares.values.any { s -> s.userId == u.id && s.status == 1 &&
            s.fileIds.any { it == b.int("folder_id") || b.int("folder_id") in ancestors(it) } }))
        "/file/download" -> downloadTree(u, b.ints("file_ids"))
        "/file/fetch_ids_by_media" -> {
            val types = b.ints("media_types"); val folder = b.int("folder_id")
            val files = sortNodes(live(u).filter { !it.isFolder && it.mediaType in types && (folder == 0 || it.parentId == folder) }, b.obj("sort"))
            ok(mapOf("download_ids" to emptyList<Int>(), "file_ids" to files.map { it.id }))
        }
        "/my_share/create" -> createShare(u, b)
        "/my_share/update", "my_share/update" -> shares[b.int("share_id")]?.takeIf { it.userId == u.id }?.let { s ->
            s.dayNum = b.int("day_num"); s.expireTime = if (s.dayNum > 0) now() + s.dayNum * 86400L else 0; if (s.status == 3) s.status = 1
            ok(mapOf("expiry_time" to s.expireTime)) } ?: fail(CODE_SHARE_NOT_FOUND, "not found")
        "/my_share/list" -> {
            val ids = b.ints("file_ids"); val st = b.ints("status")
            val list = shares.values.filter { it.userId == u.id && it.status != 2 }.onEach { refresh(it) } // cancelled links leave the list
                .filter { s -> (ids.isEmpty() || s.fileIds.any { it in ids }) && (st.isEmpty() || s.status in st) }.sortedByDescending { it.id }
            page(b, list).let { (pg, items) -> ok(mapOf("page" to pg, "list" to items.map { shareData(it) })) }
        }
        "/my_share/cancel" -> { b.ints("share_ids").mapNotNull { shares[it] }.filter { it.userId == u.id }.forEach { it.status = 2 }; ok(null) }
        "/share/detail" -> shareDetail(u, b)
        "/share/save_file" -> saveShare(u, b)
        "/share/report" -> { events.add(b.apply { addProperty("event_name", "share_report") }); ok(null) }
        "/offline/parse_resource" -> parseResource(u, b)
        "/offline/confirm_download" -> {
            val res = resources[b.str("resource_id")] ?: return fail(CODE_BAD_REQUEST, "unknown resource")
            val sel = b.ints("select_file").ifEmpty { listOf(0) }
            if (u.offlineDone + sel.size > u.offlineAvailable && u.vipUntil <= now()) fail(CODE_OFFLINE_LIMIT, "offline download limit")
            else { sel.forEach { startJob(u, res.str("url"), res.str("name"), "", "") }; ok(null) }
        }
        "/offline/batch_download" -> {
            val list = b.getAsJsonArray("resource_list")?.map { it.asJsonObject } ?: emptyList()
            if (u.offlineDone + list.size > u.offlineAvailable && u.vipUntil <= now()) fail(CODE_OFFLINE_LIMIT, "offline download limit")
            else ok(mapOf("list" to list.map { m ->
                val url = m.str("resource_sub_url").ifEmpty { m.str("resource_url") }
                // a named resource's file takes the extension of its URL (the app sends the title alone)
                val ext = url.substringBefore('?').substringAfterLast('/').substringAfterLast('.', "").let { if (it.isEmpty()) "" else ".$it" }
                val name = m.str("resource_name").let { if (it.isEmpty() || it.endsWith(ext)) it else it + ext }
                offlineItem(startJob(u, url, name.ifEmpty { url.substringAfterLast('/') }, b.str("resource_page"), b.str("resource_cookie")))
            }))
        }
        "/offline/download_list" -> {
            val st = b.int("status")
            val list = jobs.values.filter { it.userId == u.id && (st == 0 || it.downloadStatus == st) }.sortedByDescending { it.id }
            val mine = jobs.values.filter { it.userId == u.id }
            page(b, list).let { (pg, items) -> ok(mapOf("page" to pg, "list" to items.map { offlineItem(it) }, "stats" to mapOf( // libhttp.bean.Stats
                "completed_num" to mine.count { it.downloadStatus == 5 }, "failed_num" to mine.count { it.downloadStatus == 4 },
                "processing_num" to mine.count { it.downloadStatus < 4 }))) }
        }
        "/offline/download_info" -> ok(mapOf("list" to b.ints("download_ids").mapNotNull { jobs[it]?.takeIf { j -> j.userId == u.id } }.map { wsMessage(it) }))
        "/offline/fetch_ids_by_media" -> {
            val done = jobs.values.filter { it.userId == u.id && it.transferStatus == 3 && nodes[it.fileId]?.deleted == false }
            ok(mapOf("download_ids" to done.map { it.id }, "file_ids" to done.map { it.fileId }))
        }
        "/offline/retry_download" -> { b.ints("download_ids").mapNotNull { jobs[it] }.filter { it.userId == u.id && it.downloadStatus == 4 }.forEach { run(it) }; ok(null) }
        "/offline/delete_download" -> { b.ints("download_ids").mapNotNull { jobs[it] }.filter { it.userId == u.id }.forEach { j ->
            jobs.remove(j.id); if (b.bool("need_delete_file")) nodes[j.fileId]?.let { delete(it) } }; ok(null) }
        "/upload/get_credentials" -> getCredentials(u, b)
        "/upload/set_status" -> setStatus(u, b)
        "/upload/info" -> ok(mapOf("list" to b.ints("upload_ids").mapNotNull { uploads[it]?.takeIf { x -> x.userId == u.id } }.map { up ->
            mapOf("upload_id" to up.id, "upload_status" to up.status, "file_id" to up.fileId, "download_url" to nodes[up.fileId]?.let { url(it) }) }))
        "/upload/backup_status" -> ok(mapOf("list" to b.strs("file_udids").map { udid ->
            val up = uploads.values.lastOrNull { it.userId == u.id && it.body.str("file_udid") == udid }
            mapOf("file_udid" to udid, "status" to (up?.status ?: 0), "file_id" to (up?.fileId ?: 0)) }))
        "/recent/playlist/list" -> {
            val mt = b.int("media_type")
            ok(mapOf("list" to (playlist[u.id] ?: emptyMap<Int, Long>()).entries.sortedByDescending { it.value }
                .mapNotNull { e -> node(u, e.key)?.takeIf { mt == 0 || it.mediaType == mt }?.let { n -> cloudItem(n) + ("update_time" to e.value) } }))
        }
        "/recent/playlist/create" -> { b.ints("file_ids").filter { node(u, it) != null }.forEach { playlist.getOrPut(u.id) { LinkedHashMap() }[it] = nextTick() }; ok(null) }
        "/recent/playlist/delete" -> { b.ints("file_ids").forEach { playlist[u.id]?.remove(it) }; ok(null) }
        "/browser_history/sync" -> {
            val mine = history.getOrPut(u.id) { LinkedHashMap() }
            ok(mapOf("records" to (b.getAsJsonArray("data") ?: JsonArray()).map { it.asJsonObject }.map { rec ->
                val existing = mine.entries.firstOrNull { it.value.str("uuid") == rec.str("uuid") }?.key
                val id = existing ?: ++seq
                mine[id] = rec.deepCopy().apply { addProperty("record_id", id) }
                mapOf("uuid" to rec.str("uuid"), "record_id" to id) }))
        }
        "/browser_history/list" -> {
            val after = b.int("last_record_id"); val known = b.ints("record_ids")
            val list = (history[u.id] ?: emptyMap<Int, JsonObject>()).filter { it.key > after }.values.toList()
            page(b, list).let { (_, items) -> ok(mapOf("list" to items, "deleted_record_ids" to (deletedHistory[u.id] ?: emptyList<Int>()).filter { known.isEmpty() || it in known })) }
        }
        "/browser_history/delete" -> { b.ints("record_ids").forEach { if (history[u.id]?.remove(it) != null) deletedHistory.getOrPut(u.id) { mutableListOf() }.add(it) }; ok(null) }
        "/payment/check_allow_subscribe" -> {
            val owner = otidOwner[b.str("subscribe_otid")]?.takeIf { it != u.id }?.let { users[it] }
            if (owner == null) ok(mapOf("check_res" to 1, "other_user" to null))
            else ok(mapOf("check_res" to 2, "other_user" to mapOf("user_id" to owner.id.toString(), "email" to owner.email,
                "vip_expiry_time" to owner.vipUntil, "third_product_id" to "vip_1month")))
        }
        "/payment/check_google_order_status" -> {
            val token = b.str("third_token")
            val owner = otidOwner[token]
            if (token !in acceptedPurchaseTokens || (owner != null && owner != u.id)) fail(CODE_ORDER_REFUSED, "purchase not confirmed")
            else {
                otidOwner[token] = u.id; otidOwner[b.str("transaction_id")] = u.id
                val days = when (b.str("third_product_id")) { "vip_1week" -> 7; "vip_1month" -> 30; else -> 365 }
                u.vipUntil = maxOf(u.vipUntil, now()) + days * 86400L; ok(null)
            }
        }
        "/offline/transcode" -> fail(CODE_BAD_REQUEST, "transcoding is not offered")
        else -> null
    } }

    // ---- users ----
    private fun userByEmail(email: String): User = users.values.firstOrNull { it.email == email && !it.deleted } ?: run {
        val u = User(++seq, email, "tok-" + UUID.randomUUID()); users[u.id] = u
        listOf(1 to "Saved", 2 to "Uploads", 3 to "Shared", 5 to "Backup").forEach { (t, n) -> u.sysFolders[t] = newNode(u.id, 0, n, true, t, 1, 0).id }
        u
    }

    private fun login(r: RecordedRequest, b: JsonObject): MockResponse {
        if (r.getHeader("x-udid").orEmpty() in disabledDevices) return fail(CODE_DEVICE_DISABLED, "device disabled")
        val user = when {
            b.has("third_token") -> b.str("third_token").takeIf { it.startsWith(GOOGLE_TOKEN_PREFIX) && it.length > GOOGLE_TOKEN_PREFIX.length }
                ?.let { userByEmail(it.removePrefix(GOOGLE_TOKEN_PREFIX)) }
            b.has("login_name") -> b.str("login_name").takeIf { operators[it] != null && operators[it] == b.str("password") }?.let { userByEmail(it) }
            else -> null
        } ?: return fail(CODE_BAD_REQUEST, "login refused")
        return ok(mapOf("token" to user.token, "credentials" to credentials(user), "user_id" to user.id))
    }

    private fun credentials(u: User): String {
        val json = gson.toJson(mapOf("id_pool_id" to "ap-southeast-1:stub-pool", "s3_region" to "ap-southeast-1",
            "acceleration_enabled" to false, "policy_id" to u.id.toString(), "bucket" to BUCKET))
        val c = Cipher.getInstance("AES/ECB/PKCS5Padding")
        c.init(Cipher.ENCRYPT_MODE, SecretKeySpec(CREDENTIAL_KEY.toByteArray(), "AES"))
        return Base64.getEncoder().encodeToString(c.doFinal(json.toByteArray()))
    }

    private fun used(u: User) = live(u).sumOf { it.size }
    private fun userInfo(u: User): Map<String, Any?> {
        val vip = u.vipUntil > now()
        return mapOf("avatar" to "", "nick_name" to u.nickName, "user_id" to u.id, "user_uuid" to "uuid-${u.id}", "email" to u.email,
            "user_storage" to mapOf("available_storage" to (u.maxStorage - used(u)).coerceAtLeast(0), "max_storage" to u.maxStorage,
                "max_offline_file_size" to (2L shl 30)),
            "user_identity" to mapOf("type" to if (vip) 2 else 1, "identity" to if (vip) 2 else 1, "expire_time" to u.vipUntil))
    }
    private fun userConfig(u: User) = mapOf("dl_offline_success_num" to u.offlineDone, "dl_local_success_num" to u.localDone,
        "dl_offline_available_num" to (u.offlineAvailable - u.offlineDone).coerceAtLeast(0), "start_clear_time" to 0, "file_retention_day" to 30,
        "vip_file_retention_day" to 365, "credentials" to credentials(u), "backup_folder_name" to nodes[u.sysFolders[5]]?.name,
        "backup_folder_id" to u.sysFolders[5], "device_id" to u.id)
    private fun shortcuts() = listOf(mapOf("shortcut_id" to "1", "shortcut_name" to "Sample", "shortcut_icon" to "", "shortcut_url" to baseUrl + "page/sample.html"))
    private fun appConfig() = mapOf("block_download_btn" to false, "block_upload_btn" to false, "block_sniffing_btn" to false,
        "audit_mode_limit" to 0, "open_audit" to false, "shortcut_list" to mapOf("normal_mode" to shortcuts(), "audit_mode" to shortcuts()),
        "black_list" to mapOf("download_sites" to emptyList<String>(), "upload_sites" to emptyList<String>(), "sniffing_sites" to emptyList<String>(),
            "copyright_sites" to emptyList<String>()), "white_list" to mapOf("sniffing_sites" to emptyList<String>()))
    private fun products() = listOf(
        mapOf("name" to "Weekly", "price" to 1.99f, "discount_price" to 1.99f, "third_product_id" to "vip_1week", "cycle_num" to 1, "cycle_type" to 2),
        mapOf("name" to "Monthly", "price" to 4.99f, "discount_price" to 4.99f, "third_product_id" to "vip_1month", "cycle_num" to 1, "cycle_type" to 1),
        mapOf("name" to "Yearly", "price" to 29.99f, "discount_price" to 29.99f, "third_product_id" to "vip_1year", "cycle_num" to 365, "cycle_type" to 3))

    // ---- files ----
    private fun nextTick(): Long { tick = maxOf(now(), tick + 1); return tick }
    private fun touch(n: Node) { n.updateTime = nextTick() }
    private fun live(u: User) = nodes.values.filter { it.userId == u.id && !it.deleted }
    private fun node(u: User, id: Int) = nodes[id]?.takeIf { it.userId == u.id && !it.deleted }
    private fun folder(u: User, id: Int) = node(u, id)?.takeIf { it.isFolder }
    private fun ancestors(id: Int): List<Int> = generateSequence(nodes[id]?.parentId) { nodes[it]?.parentId }.takeWhile { it != 0 }.toList()
    private fun blob(id: Int) = File(dir, "blob-$id")
    private fun store(n: Node, bytes: ByteArray) {
        blob(n.id).writeBytes(bytes); n.hash = sha(bytes)
        if (n.mediaType == 1) imageSize(bytes)?.let { (w, h) -> n.width = w; n.height = h }
    }

    private fun newNode(userId: Int, parentId: Int, name: String, isFolder: Boolean, folderType: Int, sourceType: Int, size: Long): Node {
        val t = nextTick()
        val n = Node(++seq, userId, parentId, name, isFolder, if (isFolder) folderType else 6, sourceType, if (isFolder) 99 else mediaType(name), size, t)
        nodes[n.id] = n; return n
    }

    private fun delete(n: Node) {
        nodes.values.filter { it.parentId == n.id && !it.deleted }.forEach { delete(it) }
        n.deleted = true; touch(n)
    }

    private fun mediaType(name: String) = when (name.substringAfterLast('.', "").lowercase()) {
        "jpg", "jpeg", "png", "gif", "webp", "bmp", "heic" -> 1
        "mp4", "mkv", "mov", "avi", "webm", "m3u8", "flv", "3gp", "ts" -> 2
        "mp3", "m4a", "aac", "wav", "flac", "ogg", "opus" -> 3
        "pdf", "doc", "docx", "txt", "xls", "xlsx", "ppt", "pptx" -> 4
        "zip", "rar", "7z", "tar", "gz" -> 5
        else -> 99
    }

    private fun url(n: Node) = baseUrl + "f/${n.id}/" + java.net.URLEncoder.encode(n.name, "UTF-8").replace("+", "%20")
    private fun thumb(n: Node) = if (n.isFolder) "" else baseUrl + "t/${n.id}"

    /** libhttp.bean.CloudItem JSON (used by /file/list, /file/folder/list and share lists). */
    private fun cloudItem(n: Node): Map<String, Any?> = mapOf("id" to n.id, "name" to n.name, "is_folder" to if (n.isFolder) 1 else 2,
        "folder_type" to n.folderType, "download_url" to if (n.isFolder) "" else url(n), "source_page" to n.sourcePage, "thumb_url" to thumb(n),
        "total_size" to if (n.isFolder) folderSize(n) else n.size, "width" to n.width, "height" to n.height, "create_time" to n.createTime,
        "update_time" to n.updateTime, "clear_time" to 0, "need_transcode" to false, "duration" to n.duration)
    /** room.bean.CloudItem JSON (used by /file/sync and /file/folder/create). */
    private fun roomItem(n: Node): Map<String, Any?> = cloudItem(n) + mapOf("parent_id" to n.parentId, "source_type" to n.sourceType,
        "media_type" to n.mediaType, "archive_time" to 0, "device_id" to -1, "capture_time" to n.captureTime)
    private fun cloudInfo(n: Node) = roomItem(n) + mapOf("file_id" to n.id, "file_name" to n.name)
    private fun folderSize(n: Node): Long = nodes.values.filter { it.parentId == n.id && !it.deleted }.sumOf { if (it.isFolder) folderSize(it) else it.size }

    private fun sortNodes(list: List<Node>, sort: JsonObject?): List<Node> {
        val cmp: Comparator<Node> = when (sort?.str("field")) {
            "file_name" -> compareBy(String.CASE_INSENSITIVE_ORDER) { it.name }
            "file_size" -> compareBy { it.size }
            else -> compareBy { it.updateTime }
        }
        return list.sortedWith(if (sort?.str("type") == "asc") cmp.thenBy { it.id } else cmp.reversed().thenByDescending { it.id })
    }

    private fun <T> page(b: JsonObject, list: List<T>): Pair<Map<String, Int>, List<T>> {
        val pg = b.obj("page"); val size = (pg?.int("page_size") ?: 0).takeIf { it > 0 } ?: 20
        val cur = (pg?.int("current_page") ?: 1).coerceAtLeast(1)
        return mapOf("current_page" to cur, "page_size" to size, "total" to list.size, "page_count" to (list.size + size - 1) / size) to
            list.drop((cur - 1) * size).take(size)
    }

    private fun fileList(u: User, b: JsonObject, folderId: Int, foldersOnly: Boolean): MockResponse {
        if (folderId != 0 && folder(u, folderId) == null) return fail(CODE_FILE_NOT_FOUND, "no such folder")
        val all = live(u).filter { it.parentId == folderId && (!foldersOnly || it.isFolder) }
        val sorted = all.filter { it.isFolder }.let { sortNodes(it, b.obj("sort")) } + sortNodes(all.filter { !it.isFolder }, b.obj("sort"))
        return page(b, sorted).let { (pg, items) -> ok(mapOf("page" to pg, "list" to items.map { cloudItem(it) }, "sortType" to 0, "dirId" to folderId)) }
    }

    /** Cursor (update_time, id), both exclusive; live items go in list, deleted ones in delete_list. */
    private fun sync(u: User, b: JsonObject): MockResponse {
        val t = b.long("last_update_time"); val id = b.int("last_id"); val size = b.int("size").takeIf { it > 0 } ?: 2000
        val batch = nodes.values.filter { it.userId == u.id && (it.updateTime > t || (it.updateTime == t && it.id > id)) }
            .sortedWith(compareBy({ it.updateTime }, { it.id })).take(size)
        val last = batch.lastOrNull()
        return ok(mapOf("list" to batch.filter { !it.deleted }.map { roomItem(it) },
            "delete_list" to batch.filter { it.deleted }.map { mapOf("id" to it.id, "update_time" to it.updateTime) },
            "last_update_time" to (last?.updateTime ?: t), "last_id" to (last?.id ?: id)))
    }

    private fun folderInfo(u: User, id: Int): MockResponse {
        val f = if (id == 0) null else folder(u, id) ?: return fail(CODE_FILE_NOT_FOUND, "no such folder")
        val files = live(u).filter { !it.isFolder && (id == 0 || id in ancestors(it.id)) }
        return ok(mapOf("id" to id, "folder_name" to (f?.name ?: ""), "folder_type" to (f?.folderType ?: 6), "create_time" to (f?.createTime ?: 0),
            "update_time" to (f?.updateTime ?: 0), "total_file_num" to files.size, "total_file_size" to files.sumOf { it.size }))
    }

    private fun downloadTree(u: User, ids: List<Int>): MockResponse {
        val picked = ids.mapNotNull { node(u, it) }
        if (picked.isEmpty()) return fail(CODE_FILE_NOT_FOUND, "not found")
        fun childFile(n: Node) = mapOf("file_name" to n.name, "total_size" to n.size, "file_id" to n.id, "duration" to n.duration, "need_transcode" to false)
        fun childFolder(f: Node): Map<String, Any?> { val kids = live(u).filter { it.parentId == f.id }
            return mapOf("folder_name" to f.name, "child_folder" to kids.filter { it.isFolder }.map { childFolder(it) }, "file_list" to kids.filter { !it.isFolder }.map { childFile(it) }) }
        val parent = nodes[picked[0].parentId]
        return ok(mapOf("child_folder" to picked.filter { it.isFolder }.map { childFolder(it) }, "file_list" to picked.filter { !it.isFolder }.map { childFile(it) },
            "folder_id" to picked[0].parentId, "folder_name" to (parent?.name ?: ""), "folder_type" to (parent?.folderType ?: 6)))
    }

    private fun copyInto(u: User, src: Node, parentId: Int, sourceType: Int): Node {
        val c = newNode(u.id, parentId, src.name, src.isFolder, 6, sourceType, src.size)
        c.width = src.width; c.height = src.height; c.duration = src.duration; c.sourcePage = src.sourcePage
        if (!src.isFolder) blob(src.id).takeIf { it.exists() }?.let { store(c, it.readBytes()) }
        else nodes.values.filter { it.parentId == src.id && !it.deleted }.toList().forEach { copyInto(u, it, c.id, sourceType) }
        return c
    }

    // ---- bytes ----
    private fun fileBytes(r: RecordedRequest, id: Int, thumbOnly: Boolean): MockResponse {
        val n = nodes[id]?.takeIf { !it.deleted } ?: return MockResponse().setResponseCode(404)
        val f = blob(id).takeIf { it.exists() } ?: return MockResponse().setResponseCode(404)
        if (thumbOnly && n.mediaType != 1) return bytes(r, TINY_PNG, "image/png")
        return bytes(r, f.readBytes(), contentType(n.name))
    }

    private fun contentType(name: String) = when (name.substringAfterLast('.', "").lowercase()) {
        "jpg", "jpeg" -> "image/jpeg"; "png" -> "image/png"; "gif" -> "image/gif"; "webp" -> "image/webp"
        "mp4" -> "video/mp4"; "webm" -> "video/webm"; "m3u8" -> "application/vnd.apple.mpegurl"; "ts" -> "video/mp2t"
        "mp3" -> "audio/mpeg"; "m4a" -> "audio/mp4"; "html", "htm" -> "text/html; charset=utf-8"; "txt" -> "text/plain"
        else -> "application/octet-stream"
    }

    /** Whole body, or one "bytes=a-b" / "bytes=a-" / "bytes=-n" range as 206. */
    private fun bytes(r: RecordedRequest, data: ByteArray, type: String): MockResponse {
        val res = MockResponse().setHeader("Content-Type", type).setHeader("Accept-Ranges", "bytes")
        // A header with several ranges gets only its first range, as one 206; HTTP lets a server
        // answer such a request with a multipart/byteranges body.
        val m = r.getHeader("Range")?.let { Regex("bytes=(\\d*)-(\\d*)").find(it) }
        var from = 0L; var to = data.size - 1L
        if (m != null) {
            val (a, z) = m.destructured
            if (a.isEmpty()) from = (data.size - (z.toLongOrNull() ?: 0)).coerceAtLeast(0) else { from = a.toLong(); if (z.isNotEmpty()) to = minOf(z.toLong(), to) }
            if (from > to || from >= data.size) return MockResponse().setResponseCode(416).setHeader("Content-Range", "bytes */${data.size}")
            res.setStatus("HTTP/1.1 206 Partial Content").setHeader("Content-Range", "bytes $from-$to/${if (rangeTotalUnknown) "*" else data.size}")
        }
        val slice = data.copyOfRange(from.toInt(), to.toInt() + 1)
        if (pageBytesPerSecond > 0) res.throttleBody(pageBytesPerSecond / 10, 100, java.util.concurrent.TimeUnit.MILLISECONDS)
        return if (r.method == "HEAD") res.setHeader("Content-Length", slice.size) else res.setBody(Buffer().write(slice))
    }

    // ---- shares ----
    private fun refresh(s: Share) {
        if (s.status == 1 && s.expireTime in 1..now()) s.status = 3
        if (s.status == 1 && s.fileIds.none { nodes[it]?.deleted == false }) s.status = 4
    }
    /** The validity text the share lists show: the last day, or "Permanent". */
    private fun expireDate(s: Share) =
        if (s.expireTime == 0L) "Permanent" else java.text.SimpleDateFormat("yyyy-MM-dd").format(java.util.Date(s.expireTime * 1000))
    private fun shareUrl(s: Share) = baseUrl + "s/" + s.code
    private fun shareData(s: Share): Map<String, Any?> {
        val first = nodes[s.fileIds.first()]
        return mapOf("id" to s.id, "status" to s.status, "share_url" to shareUrl(s), "share_code" to s.code, "extract_code" to s.extractCode,
            "share_type" to s.type, "share_name" to (first?.name ?: ""), "origin_file_num" to s.fileIds.size,
            "cover_url" to (first?.let { thumb(it) } ?: ""), "create_time" to s.createTime, "expiry_time" to s.expireTime,
            "expire_date" to expireDate(s), "is_folder" to if (s.fileIds.size == 1 && first?.isFolder == true) 1 else 2)
    }

    private fun createShare(u: User, b: JsonObject): MockResponse {
        val ids = b.ints("file_ids").filter { node(u, it) != null }
        if (ids.isEmpty()) return fail(CODE_FILE_NOT_FOUND, "no such file")
        val type = b.int("share_type").takeIf { it == 2 } ?: 1
        val s = Share(++seq, u.id, ids, type, b.int("day_num"), UUID.randomUUID().toString().take(8),
            if (type == 2) (1000 + (0..8999).random()).toString() else "", now())
        s.expireTime = if (s.dayNum > 0) s.createTime + s.dayNum * 86400L else 0
        shares[s.id] = s
        return ok(mapOf("id" to s.id, "share_url" to shareUrl(s), "extract_code" to s.extractCode, "share_code" to s.code))
    }

    private fun shareByUrl(url: String) = shares.values.firstOrNull { shareUrl(it) == url || it.code == url || url.trimEnd('/').endsWith("/s/" + it.code) }

    private fun shareState(s: Share?): MockResponse? {
        s ?: return fail(CODE_SHARE_NOT_FOUND, "share not found")
        refresh(s)
        return when (s.status) { 2 -> fail(CODE_SHARE_CANCELLED, "share cancelled"); 3 -> fail(CODE_SHARE_EXPIRED, "share expired")
            4 -> fail(CODE_FILE_NOT_FOUND, "shared files deleted"); else -> null }
    }

    private fun shareInfo(b: JsonObject): MockResponse {
        val s = shareByUrl(b.str("share_url")) ?: return fail(CODE_SHARE_NOT_FOUND, "share not found")
        refresh(s)
        val owner = users[s.userId]!!
        return ok(shareData(s).filterKeys { it != "extract_code" } + mapOf("extract_code" to "",
            "user_info" to mapOf("user_id" to owner.id, "nick_name" to owner.nickName, "avatar" to "")))
    }

    private fun shareDetail(u: User?, b: JsonObject): MockResponse {
        val s = shares[b.int("share_id")]
        shareState(s)?.let { return it }
        if (s!!.type == 2 && s.userId != u?.id && b.str("extract_code") != s.extractCode) return fail(CODE_EXTRACT_CODE_WRONG, "wrong extract code")
        val folderId = b.int("folder_id")
        val list = if (folderId == 0) s.fileIds.mapNotNull { nodes[it] }.filter { !it.deleted }
        else if (s.fileIds.any { it == folderId || it in ancestors(folderId) } && nodes[folderId]?.isFolder == true)
            nodes.values.filter { it.parentId == folderId && !it.deleted }
        else return fail(CODE_FILE_NOT_FOUND, "not in this share")
        return ok(mapOf("share_file_list" to list.map { cloudItem(it) }))
    }

    private fun saveShare(u: User, b: JsonObject): MockResponse {
        val s = shares[b.int("share_id")]
        shareState(s)?.let { return it }
        if (s!!.type == 2 && s.userId != u.id && b.str("extract_code") != s.extractCode) return fail(CODE_EXTRACT_CODE_WRONG, "wrong extract code")
        // -1: no folder picked, the files go to the "Shared" system folder (folder_type 3)
        val target = b.int("folder_id").let { if (it == -1) u.sysFolders[3]!! else it }
        if (target != 0 && folder(u, target) == null) return fail(CODE_FILE_NOT_FOUND, "no such folder")
        val srcs = b.ints("file_ids").ifEmpty { s.fileIds }.mapNotNull { nodes[it] }
            .filter { n -> !n.deleted && s.fileIds.any { it == n.id || it in ancestors(n.id) } }
        if (srcs.isEmpty()) return fail(CODE_FILE_NOT_FOUND, "not in this share")
        val need = srcs.sumOf { if (it.isFolder) folderSize(it) else it.size }
        if (used(u) + need > u.maxStorage) return fail(CODE_STORAGE_FULL, "storage full")
        srcs.forEach { copyInto(u, it, target, 3) }
        return ok(null)
    }

    // ---- offline downloads ----
    private fun parseResource(u: User, b: JsonObject): MockResponse {
        val url = b.str("resource_url")
        if (!url.startsWith("http")) return fail(CODE_BAD_REQUEST, "unsupported url")
        // a web page of this server is no resource: the app then sniffs the page itself
        if (pages[url.removePrefix(baseUrl.trimEnd('/')).substringBefore('?')]?.first?.startsWith("text/html") == true) return fail(CODE_BAD_REQUEST, "no media resource")
        if (u.offlineDone >= u.offlineAvailable && u.vipUntil <= now()) return fail(CODE_OFFLINE_LIMIT, "offline download limit")
        val name = b.str("resource_name").ifEmpty { url.substringBefore('?').substringAfterLast('/').ifEmpty { "download" } }
        val id = "res-" + (++seq)
        resources[id] = JsonObject().apply { addProperty("url", url); addProperty("name", name) }
        return ok(mapOf("resource_id" to id, "file_indexes" to listOf(0),
            "file_list" to listOf(mapOf("file_index" to 0, "file_name" to name, "file_ext" to name.substringAfterLast('.', ""), "file_size" to 0))))
    }

    private fun startJob(u: User, url: String, name: String, page: String, cookie: String): Job =
        Job(++seq, u.id, url, name, page, cookie).also { jobs[it.id] = it; u.offlineDone++; run(it) }

    private fun run(j: Job) {
        j.downloadStatus = 1; j.transferStatus = 1; j.failType = 0; push(j)
        worker.execute {
            val data = try {
                http.newCall(Request.Builder().url(j.url).apply { if (j.cookie.isNotEmpty()) header("Cookie", j.cookie) }
                    .apply { if (j.page.isNotEmpty()) header("Referer", j.page) }.build()).execute().use { res ->
                    if (!res.isSuccessful) null else {
                        val src = res.body!!.source(); val out = Buffer(); val total = res.body!!.contentLength()
                        synchronized(lock) { j.downloadStatus = 2; j.total = total.coerceAtLeast(0) }
                        while (src.read(out, 64 * 1024) != -1L) synchronized(lock) { j.size = out.size; push(j) }
                        out.readByteArray()
                    }
                }
            } catch (e: Exception) { null }
            synchronized(lock) {
                val u = users[j.userId] ?: return@synchronized
                if (jobs[j.id] == null) return@synchronized
                if (data == null) { j.downloadStatus = 4; j.transferStatus = 4; j.failType = 1; push(j); return@synchronized }
                if (used(u) + data.size > u.maxStorage) { j.downloadStatus = 4; j.transferStatus = 4; j.failType = 2; push(j); return@synchronized }
                j.size = data.size.toLong(); j.total = j.size; j.downloadStatus = 3; j.transferStatus = 2; push(j)
                val n = newNode(u.id, u.sysFolders[1]!!, j.name, false, 6, 1, j.size); n.sourcePage = j.page; store(n, data)
                j.fileId = n.id; j.downloadStatus = 5; j.transferStatus = 3; push(j)
            }
        }
    }

    private fun statusText(j: Job) = when (j.downloadStatus) { 1 -> "waiting"; 2, 3 -> "downloading"; 4 -> "failed"; else -> "done" }
    private fun wsMessage(j: Job): Map<String, Any?> {
        val n = nodes[j.fileId]?.takeIf { j.fileId != 0 }
        j.updateTime = now()
        return mapOf("download_id" to j.id, "download_name" to j.name, "download_size" to j.size, "total_size" to j.total,
            "download_status" to j.downloadStatus, "download_status_text" to statusText(j), "transfer_status" to j.transferStatus,
            "transfer_status_text" to if (j.transferStatus == 3) "saved" else "", "download_fail_type" to j.failType,
            "download_fail_type_text" to if (j.failType == 0) "" else "download failed", "download_segment" to 0, "total_segment" to 0,
            "is_m3u8" to j.url.substringBefore('?').endsWith(".m3u8"), "speed" to 0, "ts" to System.currentTimeMillis(),
            "file_id" to j.fileId, "download_url" to n?.let { url(it) }, "thumb_url" to (n?.let { thumb(it) } ?: ""), "duration" to (n?.duration ?: 0f),
            "create_time" to j.createTime, "update_time" to j.updateTime, "need_transcode" to false, "file_progress" to null)
    }
    private fun offlineItem(j: Job): Map<String, Any?> {
        val n = nodes[j.fileId]
        return wsMessage(j) + mapOf("id" to j.id, "is_folder" to 2, "source_page" to j.page,
            "file_info" to n?.let { mapOf("file_id" to it.id, "status" to if (it.deleted) 2 else 1, "delete_type" to if (it.deleted) 1 else 0,
                "download_url" to url(it), "thumb_url" to thumb(it), "file_name" to it.name, "media_type" to it.mediaType,
                "width" to it.width, "height" to it.height, "duration" to it.duration) },
            "folder_info" to nodes[n?.parentId ?: 0]?.let { mapOf("folder_id" to it.id, "folder_name" to it.name) })
    }
    private fun push(j: Job) { val text = gson.toJson(wsMessage(j)); sockets[j.userId]?.forEach { it.send(text) } }

    private fun webSocket(r: RecordedRequest): MockResponse {
        val user = synchronized(lock) { users.values.firstOrNull { it.token == r.getHeader("x-token") && !it.deleted } }
            ?: return MockResponse().setResponseCode(401)
        return MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) { sockets.getOrPut(user.id) { CopyOnWriteArrayList() }.add(webSocket) }
            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) { sockets[user.id]?.remove(webSocket); webSocket.close(1000, null) }
            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) { sockets[user.id]?.remove(webSocket) }
        })
    }

    // ---- uploads, S3 and Cognito ----
    private fun getCredentials(u: User, b: JsonObject): MockResponse {
        val size = b.long("file_size")
        if (used(u) + size > u.maxStorage) return fail(CODE_STORAGE_FULL, "storage full")
        val same = live(u).firstOrNull { !it.isFolder && b.str("file_hash").isNotEmpty() && it.hash == b.str("file_hash") && it.parentId == targetFolder(u, b) }
        val up = Upload(++seq, u.id, b, "u${u.id}/${seq}/" + b.str("file_name").ifEmpty { "file" })
        uploads[up.id] = up
        if (same != null) { up.status = 5; up.fileId = same.id
            return ok(mapOf("completed" to true, "upload_id" to up.id, "file_id" to same.id, "complete_time" to now())) }
        return ok(mapOf("completed" to false, "upload_id" to up.id, "bucket_name" to BUCKET, "file_key" to up.key, "file_id" to 0, "complete_time" to 0))
    }

    private fun targetFolder(u: User, b: JsonObject): Int = b.int("folder_id").takeIf { it != 0 && folder(u, it) != null }
        ?: u.sysFolders[if (b.str("file_udid").isNotEmpty()) 5 else 2]!!

    private fun setStatus(u: User, b: JsonObject): MockResponse {
        val st = b.int("upload_status")
        val list = b.ints("upload_ids").mapNotNull { uploads[it]?.takeIf { x -> x.userId == u.id } }.map { up ->
            if (st == 5 && up.status != 5) {
                val data = s3Objects[up.key] ?: return fail(CODE_BAD_REQUEST, "object ${up.key} was not uploaded")
                val n = newNode(u.id, targetFolder(u, up.body), up.body.str("file_name"), false, 6, if (up.body.str("file_udid").isEmpty()) 2 else 5, data.size.toLong())
                n.width = up.body.int("width"); n.height = up.body.int("height"); n.duration = up.body.long("duration").toFloat()
                n.captureTime = up.body.long("capture_time"); store(n, data); up.fileId = n.id
            }
            if (st == 6 && b.bool("need_delete_file")) nodes[up.fileId]?.let { delete(it) }
            up.status = st
            mapOf("upload_id" to up.id, "upload_status" to up.status, "file_id" to up.fileId, "complete_time" to now())
        }
        // libhttp.bean.SetStatusResponse reads the (first) upload's fields at the top level.
        return ok((list.firstOrNull() ?: emptyMap()) + mapOf("list" to list))
    }

    /**
     * No request signature or credential is checked here; S3 refuses an unsigned or wrongly signed
     * request with 403.
     */
    private fun s3(r: RecordedRequest, key0: String): MockResponse {
        val key = java.net.URLDecoder.decode(key0, "UTF-8")
        val q = r.requestUrl!!
        // These XML answers carry no namespace attribute on their root element, unlike S3's, which
        // declares its document namespace there.
        fun xml(s: String) = MockResponse().setHeader("Content-Type", "application/xml").setBody("<?xml version=\"1.0\" encoding=\"UTF-8\"?>$s")
        return when {
            r.method == "POST" && q.queryParameterNames.contains("uploads") -> { val id = UUID.randomUUID().toString(); multipart[id] = java.util.TreeMap()
                xml("<InitiateMultipartUploadResult><Bucket>$BUCKET</Bucket><Key>$key</Key><UploadId>$id</UploadId></InitiateMultipartUploadResult>") }
            r.method == "PUT" && q.queryParameter("partNumber") != null -> {
                // An unknown upload id gets a bare 404 with no body; S3 answers 404 with a
                // NoSuchUpload XML error.
                val parts = multipart[q.queryParameter("uploadId")] ?: return MockResponse().setResponseCode(404)
                val data = s3Body(r); parts[q.queryParameter("partNumber")!!.toInt()] = data
                MockResponse().setHeader("ETag", "\"${md5(data)}\"") }
            r.method == "POST" && q.queryParameter("uploadId") != null -> {
                // Completion ignores the part list in the request body and joins every uploaded
                // part in ascending part number. It also stores the result under whatever key the
                // path names. S3 uses only the listed parts and checks their ETags. It ties the
                // upload id to the key it was started for, and it refuses parts under 5 MiB except
                // the last.
                val parts = multipart.remove(q.queryParameter("uploadId")) ?: return MockResponse().setResponseCode(404)
                val data = Buffer().apply { parts.values.forEach { write(it) } }.readByteArray(); s3Objects[key] = data
                // This ETag is the MD5 of the whole object plus "-" and the part count. S3 derives
                // a multipart ETag from the parts' own digests, so the same bytes give different
                // ETags here and there.
                xml("<CompleteMultipartUploadResult><Bucket>$BUCKET</Bucket><Key>$key</Key><ETag>\"${md5(data)}-${parts.size}\"</ETag></CompleteMultipartUploadResult>") }
            r.method == "DELETE" && q.queryParameter("uploadId") != null -> { multipart.remove(q.queryParameter("uploadId")); MockResponse().setResponseCode(204) }
            // Only the bytes are kept: the Content-Type and any x-amz-meta headers sent with the
            // PUT are dropped, where S3 stores them with the object.
            r.method == "PUT" -> { val data = s3Body(r); s3Objects[key] = data; MockResponse().setHeader("ETag", "\"${md5(data)}\"")
                .setHeadersDelay(s3DelayMs, java.util.concurrent.TimeUnit.MILLISECONDS) }
            // The object is always served as application/octet-stream, and a missing key gets a
            // bare 404. S3 returns the Content-Type given at upload and, on GET, a NoSuchKey XML
            // error.
            r.method == "GET" || r.method == "HEAD" -> s3Objects[key]?.let { bytes(r, it, "application/octet-stream").setHeader("ETag", "\"${md5(it)}\"") }
                ?: MockResponse().setResponseCode(404)
            else -> MockResponse().setResponseCode(405)
        }
    }

    /** A PUT body; the SDK's signed "aws-chunked" form (size;chunk-signature=... CRLF data CRLF) is unwrapped. */
    private fun s3Body(r: RecordedRequest): ByteArray {
        val raw = r.body.readByteArray()
        if (r.getHeader("x-amz-content-sha256")?.startsWith("STREAMING-") != true) return raw
        val out = Buffer(); var i = 0
        while (i < raw.size) {
            val eol = (i until raw.size - 1).first { raw[it] == '\r'.code.toByte() && raw[it + 1] == '\n'.code.toByte() }
            // Each chunk's signature after ';' is dropped unchecked, and anything after the
            // zero-size chunk is ignored. S3 verifies every chunk signature against the request's
            // seed signature.
            val size = String(raw, i, eol - i).substringBefore(';').trim().toInt(16)
            if (size == 0) break
            out.write(raw, eol + 2, size); i = eol + 2 + size + 2
        }
        return out.readByteArray()
    }

    private fun cognito(target: String, r: RecordedRequest): MockResponse {
        val b = runCatching { JsonParser.parseString(r.body.readUtf8()).asJsonObject }.getOrElse { JsonObject() }
        val res = MockResponse().setHeader("Content-Type", "application/x-amz-json-1.1")
        // GetId ignores the pool's existence and any Logins map and mints a new identity on every
        // call, where Cognito gives the same identity id back for the same login.
        // GetCredentialsForIdentity hands the same fixed keys to any identity id, even one never
        // issued.
        return when (target.substringAfter('.')) {
            "GetId" -> res.setBody(gson.toJson(mapOf("IdentityId" to b.str("IdentityPoolId").substringBefore(':') + ":" + UUID.randomUUID())))
            "GetCredentialsForIdentity" -> res.setBody(gson.toJson(mapOf("IdentityId" to b.str("IdentityId"), "Credentials" to mapOf(
                "AccessKeyId" to "STUBACCESSKEY", "SecretKey" to "stubsecret", "SessionToken" to "stub-session", "Expiration" to now() + 3600))))
            else -> res.setResponseCode(400).setBody(gson.toJson(mapOf("__type" to "InvalidParameterException", "message" to target)))
        }
    }

    // ---- helpers ----
    private fun envelope(code: Int, msg: String, data: Any?) =
        MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(mapOf("code" to code, "msg" to msg, "data" to data)))
    private fun ok(data: Any?) = envelope(CODE_OK, "success", data)
    private fun fail(code: Int, msg: String) = envelope(code, msg, null)
}

private val TINY_PNG: ByteArray = Base64.getDecoder().decode(
    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==")
private fun now() = System.currentTimeMillis() / 1000
private fun sha(b: ByteArray) = MessageDigest.getInstance("SHA-256").digest(b).joinToString("") { "%02x".format(it) }
private fun md5(b: ByteArray) = MessageDigest.getInstance("MD5").digest(b).joinToString("") { "%02x".format(it) }
private fun imageSize(b: ByteArray): Pair<Int, Int>? = runCatching { javax.imageio.ImageIO.read(b.inputStream())?.let { it.width to it.height } }.getOrNull()
private fun JsonObject.el(k: String): JsonElement? = get(k)?.takeIf { !it.isJsonNull }
private fun JsonObject.str(k: String): String = el(k)?.let { if (it.isJsonPrimitive) it.asString else it.toString() } ?: ""
private fun JsonObject.int(k: String): Int = runCatching { el(k)?.asDouble?.toInt() }.getOrNull() ?: 0
private fun JsonObject.long(k: String): Long = runCatching { el(k)?.asDouble?.toLong() }.getOrNull() ?: 0L
private fun JsonObject.bool(k: String): Boolean = el(k)?.let { runCatching { it.asBoolean }.getOrNull() ?: (it.asString == "1") } ?: false
private fun JsonObject.obj(k: String): JsonObject? = el(k)?.takeIf { it.isJsonObject }?.asJsonObject
private fun JsonObject.ints(k: String): List<Int> = el(k)?.let { e -> if (e.isJsonArray) e.asJsonArray.mapNotNull { runCatching { it.asDouble.toInt() }.getOrNull() } else listOf(e.asInt) } ?: emptyList()
private fun JsonObject.strs(k: String): List<String> = el(k)?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString } ?: emptyList()
