#!/usr/bin/env python3
"""Stand-in for the app's missing backend, for trying the app on this machine: serves the home,
the skin lists, one skin, the download count, the skin images and players' skins, all computed
from data.json and the PNG files beside it. Standard library only.

Usage: python3 stubs/server.py [port]   (default 8765, the port AppConfig.WEB_URL names)
"""
import json, os, random, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "data.json")) as f:
    DATA = json.load(f)
SKINS = DATA["wallpaper"]
ORDERS = {"popular": "total_view", "rated": "avg_rate", "recent": "date"}


def card(skin):
    return {k: skin[k] for k in ("id", "name", "image", "avg_rate", "total_view", "total_download", "featured")}


def skin_list(args, count=20):
    """Skins by type (featured, popular, rated, recent, shuffle with its seed), text, category and tags."""
    skins = list(SKINS)
    kind = args.get("type")
    if kind == "featured":
        skins = [s for s in skins if s["featured"]]
    elif kind in ORDERS:
        skins.sort(key=lambda s: s[ORDERS[kind]], reverse=True)
    elif kind == "shuffle":
        random.Random(int(args.get("seed", 0))).shuffle(skins)
    if args.get("q"):
        skins = [s for s in skins if args["q"].lower() in s["name"].lower()]
    if args.get("category_id"):
        skins = [s for s in skins if s["category_id"] == int(args["category_id"])]
    if args.get("tag_ids"):
        wanted = {int(t) for t in args["tag_ids"].split(",")}
        skins = [s for s in skins if wanted <= set(s["tags"])]
    return [card(s) for s in skins[:count]]


def home():
    categories = [dict(c, total_wallpaper=sum(s["category_id"] == c["id"] for s in SKINS)) for c in DATA["category"]]
    lists = {kind: skin_list({"type": kind, "seed": random.randrange(1 << 30)}, 6)
             for kind in ("featured", "popular", "rated", "recent", "shuffle")}
    return dict(lists, status="success", category=categories, tag=DATA["tag"])


class Handler(BaseHTTPRequestHandler):
    def send(self, code, body, kind="application/json"):
        if kind == "application/json":
            body = json.dumps(body).encode()
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def send_png(self, folder, name):
        path = os.path.join(HERE, folder, os.path.basename(name))
        if not os.path.isfile(path):
            return self.send(404, {"status": "failed", "message": "not found"})
        with open(path, "rb") as f:
            self.send(200, f.read(), "image/png")

    def do_GET(self):
        url = urlparse(self.path)
        args = {k: v[0] for k, v in parse_qs(url.query).items()}
        if url.path == "/api/home":
            self.send(200, home())
        elif url.path == "/api/list":
            self.send(200, {"status": "success", "wallpapers": skin_list(args)})
        elif url.path == "/api/wallpaper":
            found = [card(s) for s in SKINS if str(s["id"]) == args.get("id")]
            self.send(200 if found else 404, {"status": "success", "wallpaper": found[0]} if found else {"status": "failed"})
        elif url.path.startswith("/uploads/"):
            self.send_png("uploads", url.path[len("/uploads/"):])
        elif url.path.startswith("/skin/"):
            name = url.path[len("/skin/"):]
            self.send_png("players", DATA["player"].get(name, ""))
        else:
            self.send(404, {"status": "failed"})

    def do_POST(self):
        length = int(self.headers.get("Content-Length", 0))
        args = {k: v[0] for k, v in parse_qs(self.rfile.read(length).decode()).items()}
        skin = next((s for s in SKINS if str(s["id"]) == args.get("id")), None)
        if urlparse(self.path).path != "/api/download" or skin is None:
            return self.send(404, {"status": "failed"})
        skin["total_download"] += 1
        self.send(200, {"status": "success", "total_download": skin["total_download"]})


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    print(f"stub server on http://localhost:{port}/", flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
