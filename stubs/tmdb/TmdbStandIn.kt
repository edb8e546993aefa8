// Stand-in for TMDB's v3 API, written for this project's tests and start command: a small HTTP
// server on 127.0.0.1 (the JDK's own) that answers the calls TmdbApi makes, computing every
// answer from its own data file, tmdb-data.json beside this file. It is not TMDB's code.
package tmdb

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

class TmdbStandIn(private val data: JsonObject) {
    private lateinit var server: HttpServer

    /** The base URL TmdbApi is to use, e.g. http://127.0.0.1:43210/3/. */
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/3/"

    fun start(port: Int = 0): TmdbStandIn {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.createContext("/3/") { exchange -> exchange.use { handle(it) } }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val query = (exchange.requestURI.rawQuery ?: "").split("&").filter { "=" in it }.associate {
            it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
        }
        val path = exchange.requestURI.path.removePrefix("/3/").trim('/').split("/")
        // Any non-blank api_key query value passes here, unlike TMDB, which rejects keys it does
        // not know and also accepts a bearer token in the Authorization header.
        val (status, body) = if (query["api_key"].isNullOrBlank()) {
            401 to error(7, "Invalid API key: You must be granted a valid key.")
        } else {
            route(path, query)?.let { 200 to it } ?: (404 to error(34, "The resource you requested could not be found."))
        }
        val bytes = body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json;charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun route(path: List<String>, query: Map<String, String>): JsonElement? = when {
        path == listOf("search", "multi") -> results(search(query["query"] ?: ""))
        path.size == 2 && path[0] == "discover" -> results(discover(path[1], query))
        path.size == 2 -> find(path[0], path[1])?.let { details(path[0], it) }
        path.size == 3 && path[2] == "recommendations" -> find(path[0], path[1])?.let { title ->
            results(title.getAsJsonArray("recommendations").mapNotNull { find(path[0], it.asString) }.map { summary(path[0], it) })
        }
        path.size == 4 && path[2] == "watch" && path[3] == "providers" -> find(path[0], path[1])?.let { title ->
            JsonObject().apply { addProperty("id", title["id"].asInt); add("results", title["providers"]) }
        }
        path.size == 4 && path[0] == "tv" && path[2] == "season" -> find("tv", path[1])?.let { season(it, path[3].toIntOrNull()) }
        else -> null
    }

    private fun titles(type: String): List<JsonObject> = data.getAsJsonArray(type)?.map { it.asJsonObject } ?: emptyList()

    private fun find(type: String, id: String): JsonObject? = titles(type).firstOrNull { it["id"].asString == id }

    private fun name(type: String, title: JsonObject, original: Boolean = false): String {
        val field = if (type == "movie") "title" else "name"
        return title[if (original) "original_$field" else field]?.asString ?: ""
    }

    /**
     * Every list comes back whole as page 1 with no total_pages, unlike TMDB, which splits results
     * into pages of 20 and reports total_pages.
     */
    private fun results(list: List<JsonObject>) = JsonObject().apply {
        addProperty("page", 1)
        add("results", JsonArray().apply { list.forEach { add(it) } })
        addProperty("total_results", list.size)
    }

    /** Titles and people whose name or original name holds the text, most popular first. */
    private fun search(text: String): List<JsonObject> {
        val words = text.lowercase()
        if (words.isBlank()) return emptyList()
        val found = listOf("movie", "tv").flatMap { type ->
            titles(type).filter { t -> listOf(name(type, t), name(type, t, true)).any { words in it.lowercase() } }
                .map { summary(type, it).apply { addProperty("media_type", type) } }
        }.sortedByDescending { it["popularity"].asDouble }
        val people = titles("person").filter { words in it["name"].asString.lowercase() }
            .map { it.deepCopy().apply { addProperty("media_type", "person") } }
        return found + people
    }

    /** Titles having every genre of with_genres and the language of with_original_language. */
    private fun discover(type: String, query: Map<String, String>): List<JsonObject> {
        // Only commas separate genres, all required; TMDB also reads pipes as any-of, but here
        // such a value parses to no numbers, so the filter then matches every title.
        val genres = query["with_genres"]?.split(",")?.mapNotNull { it.trim().toIntOrNull() } ?: emptyList()
        val language = query["with_original_language"]
        return titles(type).filter { t ->
            val ids = t.getAsJsonArray("genre_ids").map { it.asInt }
            ids.containsAll(genres) && (language == null || t["original_language"].asString == language)
        }.sortedByDescending { it["popularity"].asDouble }.map { summary(type, it) }
    }

    private fun summary(type: String, title: JsonObject) = JsonObject().apply {
        val field = if (type == "movie") "title" else "name"
        listOf("id", field, "original_$field", "original_language", "overview", "genre_ids", "vote_average", "popularity")
            .forEach { add(it, title[it]) }
        // Image paths are always null in this stub, while TMDB gives a path for titles that have
        // an image.
        add("poster_path", JsonNull.INSTANCE)
        add("backdrop_path", JsonNull.INSTANCE)
    }

    private fun details(type: String, title: JsonObject) = summary(type, title).apply {
        remove("genre_ids")
        add("genres", JsonArray().apply {
            title.getAsJsonArray("genre_ids").forEach { id ->
                add(JsonObject().apply { add("id", id); add("name", data.getAsJsonObject("genres")[id.asString]) })
            }
        })
        if (type == "tv") {
            val seasons = title.getAsJsonArray("seasons")
            addProperty("number_of_seasons", seasons.size())
            addProperty("number_of_episodes", seasons.sumOf { it.asJsonObject.getAsJsonArray("episodes").size() })
            add("status", title["status"])
        }
    }

    /** Season n (counted from 1) of a series, its episodes numbered from 1. */
    private fun season(show: JsonObject, number: Int?): JsonObject? {
        val seasons = show.getAsJsonArray("seasons")
        if (number == null || number !in 1..seasons.size()) return null
        val season = seasons[number - 1].asJsonObject
        val showId = show["id"].asInt
        return JsonObject().apply {
            addProperty("id", showId * 100 + number)
            addProperty("season_number", number)
            add("name", season["name"])
            addProperty("overview", "")
            add("poster_path", JsonNull.INSTANCE)
            add("episodes", JsonArray().apply {
                season.getAsJsonArray("episodes").forEachIndexed { i, e ->
                    val episode = e.asJsonObject
                    add(JsonObject().apply {
                        addProperty("id", (showId * 100 + number) * 100 + i + 1)
                        addProperty("episode_number", i + 1)
                        addProperty("season_number", number)
                        add("name", episode["name"])
                        addProperty("overview", "")
                        add("still_path", JsonNull.INSTANCE)
                        add("air_date", episode["air_date"])
                        addProperty("vote_average", 0.0)
                    })
                }
            })
        }
    }

    private fun error(code: Int, message: String) = JsonObject().apply {
        addProperty("success", false)
        addProperty("status_code", code)
        addProperty("status_message", message)
    }

    companion object {
        /** The data file beside this source, read from the project's root. */
        fun fromDataFile(file: File = File("stubs/tmdb/tmdb-data.json")) =
            TmdbStandIn(JsonParser.parseString(file.readText()).asJsonObject)

        @JvmStatic
        fun main(args: Array<String>) {
            val standIn = fromDataFile().start(args.firstOrNull()?.toInt() ?: 0)
            println("TMDB stand-in at ${standIn.baseUrl}")
        }
    }
}
