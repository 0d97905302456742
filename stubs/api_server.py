#!/usr/bin/env python3
"""Stand-in for the app's content API server, whose real host is not to be had here.

Serves the four calls of com.peldedor.guptrog.api.ApiService from articles.json beside this file:
  GET /articles?category_id=C&after_id=N   the category's newest articles with an id above N
  GET /page?category_id=C&before_id=N      the next older page of the category, ids below N
  GET /home_list?ids=[3, 7]                the articles with those ids
  GET /host?package=P                      {"host": this server's own base URL}
Usage: python3 stubs/api_server.py PORT   (listens on 127.0.0.1 until stopped)
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

PAGE_SIZE = 10

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "articles.json"), encoding="utf-8") as data:
    ARTICLES = sorted(json.load(data), key=lambda article: -article["id"])


def of_category(query):
    return [a for a in ARTICLES if a["categoryId"] == query.get("category_id")]


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        query = {key: values[0] for key, values in parse_qs(url.query).items()}
        try:
            if url.path == "/articles":
                body = [a for a in of_category(query) if a["id"] > int(query.get("after_id", 0))][:PAGE_SIZE]
            elif url.path == "/page":
                body = [a for a in of_category(query) if a["id"] < int(query.get("before_id", 0))][:PAGE_SIZE]
            elif url.path == "/home_list":
                ids = {int(i) for i in query.get("ids", "").strip("[]").split(",") if i.strip()}
                body = [a for a in ARTICLES if a["id"] in ids]
            elif url.path == "/host":
                body = {"host": "http://%s:%d/" % self.server.server_address[:2]}
            else:
                self.send_error(404)
                return
        except ValueError:
            self.send_error(400)
            return
        payload = json.dumps(body, ensure_ascii=False).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(payload)))
        self.end_headers()
        self.wfile.write(payload)


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
