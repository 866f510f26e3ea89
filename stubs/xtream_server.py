#!/usr/bin/env python3
"""Stand-in for an Xtream-Codes server, for trying and testing Bit TV Player on this machine.

It answers the player_api.php actions the player calls from a catalog file (catalog.json beside
this file by default), serves a generated PNG poster per item and the media behind the /live/,
/movie/ and /series/ URLs: the sample video beside this file, with HTTP Range so a player can seek.

    python3 stubs/xtream_server.py --port 8080 [--catalog FILE] [--user NAME --password PASS]
"""
import argparse
import base64
import json
import os
import re
import struct
import time
import zlib
from http.server import ThreadingHTTPServer, BaseHTTPRequestHandler
from urllib.parse import urlparse, parse_qs, unquote

HERE = os.path.dirname(os.path.abspath(__file__))
SAMPLE = os.path.join(HERE, "sample.mp4")
HIDDEN = {"programmes", "seasons", "plot", "genre"}  # catalog fields that list replies leave out


def png(width, height, rgb):
    """A plain PNG of one colour."""
    row = b"\x00" + bytes(rgb) * width
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(row * height)) + chunk(b"IEND", b""))


def b64(text):
    return base64.b64encode(text.encode("utf-8")).decode("ascii")


class Catalog:
    def __init__(self, path, user=None, password=None):
        with open(path, encoding="utf-8") as f:
            self.data = json.load(f)
        if user is not None:
            self.data["users"] = [{"username": user, "password": password or ""}]

    def accepts(self, user, password):
        return any(u["username"] == user and u["password"] == password for u in self.data["users"])

    def items(self, kind):
        return self.data[kind]

    def find(self, kind, key, value):
        return next((i for i in self.data[kind] if i[key] == value), None)

    def episode(self, episode_id):
        for s in self.data["series"]:
            for eps in s["seasons"].values():
                if any(e["id"] == episode_id for e in eps):
                    return s
        return None


class Handler(BaseHTTPRequestHandler):
    catalog = None
    protocol_version = "HTTP/1.1"

    def log_message(self, fmt, *args):
        pass

    # ── helpers ───────────────────────────────────────────────────────────
    def base(self):
        return "http://" + self.headers.get("Host", "localhost")

    def poster(self, kind, item_id):
        return "%s/poster/%s/%s.png" % (self.base(), kind, item_id)

    def send(self, status, body, ctype="application/json", extra=None):
        if isinstance(body, (dict, list)):
            body = json.dumps(body, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        for k, v in (extra or {}).items():
            self.send_header(k, v)
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(body)

    def public(self, item, kind, id_key, icon_key):
        out = {k: v for k, v in item.items() if k not in HIDDEN}
        out[icon_key] = self.poster(kind, item[id_key])
        if kind == "series":
            out["plot"], out["genre"] = item.get("plot"), item.get("genre")
        return out

    # ── routes ────────────────────────────────────────────────────────────
    def do_HEAD(self):
        self.do_GET()

    def do_GET(self):
        url = urlparse(self.path)
        if url.path == "/player_api.php":
            q = {k: v[0] for k, v in parse_qs(url.query).items()}
            return self.api(q)
        m = re.fullmatch(r"/poster/(\w+)/(\w+)\.png", url.path)
        if m:
            h = zlib.crc32(("%s/%s" % m.groups()).encode())
            return self.send(200, png(120, 180, (60 + h % 160, 60 + (h >> 8) % 160, 60 + (h >> 16) % 160)), "image/png")
        m = re.fullmatch(r"/(live|movie|series)/([^/]+)/([^/]+)/(\w+)\.\w+", url.path)
        if m:
            return self.media(*map(unquote, m.groups()))
        self.send(404, {"error": "not found"})

    def api(self, q):
        c = self.catalog
        if not c.accepts(q.get("username"), q.get("password")):
            return self.send(200, {"user_info": {"auth": 0}})
        action = q.get("action")
        cat = q.get("category_id")
        def in_cat(items):
            return [i for i in items if cat is None or i["category_id"] == cat]
        if action is None:
            host = self.headers.get("Host", "localhost").split(":")
            return self.send(200, {
                "user_info": {"auth": 1, "username": q["username"], "status": "Active"},
                "server_info": {"url": host[0], "port": host[1] if len(host) > 1 else "80", "server_protocol": "http"},
            })
        if action in ("get_live_categories", "get_vod_categories", "get_series_categories"):
            return self.send(200, c.items(action[4:]))
        if action == "get_live_streams":
            return self.send(200, [self.public(i, "live", "stream_id", "stream_icon") for i in in_cat(c.items("live_streams"))])
        if action == "get_vod_streams":
            return self.send(200, [self.public(i, "vod", "stream_id", "stream_icon") for i in in_cat(c.items("vod_streams"))])
        if action == "get_series":
            return self.send(200, [self.public(i, "series", "series_id", "cover") for i in in_cat(c.items("series"))])
        if action == "get_vod_info":
            m = c.find("vod_streams", "stream_id", q.get("vod_id"))
            if m is None:
                return self.send(404, {"error": "unknown vod_id"})
            return self.send(200, {
                "info": {"plot": m["plot"], "genre": m["genre"], "rating": m["rating"], "cover": self.poster("vod", m["stream_id"])},
                "movie_data": {"stream_id": m["stream_id"], "container_extension": m["container_extension"]},
            })
        if action == "get_series_info":
            s = c.find("series", "series_id", q.get("series_id"))
            if s is None:
                return self.send(404, {"error": "unknown series_id"})
            episodes = {season: [dict(e, season=season, container_extension=e.get("container_extension", "mp4")) for e in eps]
                        for season, eps in s["seasons"].items()}
            return self.send(200, {
                "info": {"name": s["name"], "cover": self.poster("series", s["series_id"]), "plot": s["plot"], "genre": s["genre"]},
                "episodes": episodes,
            })
        if action == "get_short_epg":
            ch = c.find("live_streams", "stream_id", q.get("stream_id"))
            if ch is None:
                return self.send(404, {"error": "unknown stream_id"})
            return self.send(200, {"epg_listings": self.epg(ch, int(q.get("limit", "4")))})
        self.send(400, {"error": "unknown action"})

    def epg(self, ch, limit):
        """The channel's programmes repeat from midnight UTC; returns `limit` of them from the one on now."""
        progs = ch["programmes"]
        now = int(time.time())
        start = now - now % 86400
        i = 0
        while start + progs[i % len(progs)]["minutes"] * 60 <= now:
            start += progs[i % len(progs)]["minutes"] * 60
            i += 1
        out = []
        for n in range(limit):
            p = progs[(i + n) % len(progs)]
            end = start + p["minutes"] * 60
            fmt = lambda t: time.strftime("%Y-%m-%d %H:%M:%S", time.gmtime(t))
            out.append({"id": "%s-%d" % (ch["stream_id"], start), "epg_id": ch["epg_channel_id"],
                        "title": b64(p["title"]), "description": b64(p["description"]),
                        "start": fmt(start), "end": fmt(end),
                        "start_timestamp": str(start), "stop_timestamp": str(end)})
            start = end
        return out

    def media(self, kind, user, password, item_id):
        c = self.catalog
        if not c.accepts(user, password):
            return self.send(403, {"error": "forbidden"})
        found = {"live": lambda: c.find("live_streams", "stream_id", item_id),
                 "movie": lambda: c.find("vod_streams", "stream_id", item_id),
                 "series": lambda: c.episode(item_id)}[kind]()
        if found is None:
            return self.send(404, {"error": "unknown id"})
        with open(SAMPLE, "rb") as f:
            data = f.read()
        size = len(data)
        rng = re.fullmatch(r"bytes=(\d*)-(\d*)", self.headers.get("Range", ""))
        if rng and (rng.group(1) or rng.group(2)):
            if rng.group(1):
                first = int(rng.group(1))
                last = min(int(rng.group(2)), size - 1) if rng.group(2) else size - 1
            else:
                first, last = max(0, size - int(rng.group(2))), size - 1
            if first >= size or first > last:
                return self.send(416, b"", "video/mp4", {"Content-Range": "bytes */%d" % size})
            return self.send(206, data[first:last + 1], "video/mp4",
                             {"Content-Range": "bytes %d-%d/%d" % (first, last, size), "Accept-Ranges": "bytes"})
        self.send(200, data, "video/mp4", {"Accept-Ranges": "bytes"})


def main():
    ap = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    ap.add_argument("--port", type=int, default=8080)
    ap.add_argument("--host", default="127.0.0.1")
    ap.add_argument("--catalog", default=os.path.join(HERE, "catalog.json"))
    ap.add_argument("--user", help="the one user this server accepts, instead of the catalog's")
    ap.add_argument("--password", help="that user's password")
    args = ap.parse_args()
    Handler.catalog = Catalog(args.catalog, args.user, args.password)
    server = ThreadingHTTPServer((args.host, args.port), Handler)
    print("Xtream stand-in on http://%s:%d" % (args.host, server.server_port), flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
