#!/usr/bin/env python3
"""Stand-in for the cab-rental app's backend API, for tests and local runs; not the real server.

Start: python3 stubs/server.py [port]   (default 8765, listens on 127.0.0.1 only)
State comes from data.json (next to this file) and is kept in memory only.
Every answer is {"success":1,"data":...} or {"success":0,"error":[code]}.
Error codes:
  100 invalid or missing request/access token
  101 missing or invalid field (or unknown state / cab id)
  102 email already registered
  103 email not registered (forget password)
  104 wrong email or password (login)
  105 wrong or missing OTP code (reset password)
  106 booking not found / not the user's / not current / already canceled
  402 payment not performed by the stand-in (always, on /process-payment)
  404 unknown path or photo
"""
import datetime
import hashlib
import json
import math
import os
import re
import secrets
import struct
import sys
import threading
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

PRICE_STEP = 1000
PAGE_SIZE = 10
DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json")


class ApiError(Exception):
    def __init__(self, code):
        super().__init__(code)
        self.code = code


class State:
    def __init__(self, path):
        with open(path, encoding="utf-8") as f:
            d = json.load(f)
        self.lock = threading.Lock()
        self.states = d["states"]
        self.destinations = d["destinations"]
        self.models = {m["id"]: m["model"] for m in d["models"]}
        self.cabs = {}
        for i, row in enumerate(d["cabs"], start=1):
            c = dict(zip(d["cab_fields"], row))
            cid = str(i)
            self.cabs[cid] = {
                "id": cid, "agency": d["agencies"][c["a_id"]], "a_id": c["a_id"],
                "model_name": self.models[c["model"]], "model": c["model"],
                "seats": str(c["seats"]), "year": str(c["year"]),
                "number": "%s 01 C %d" % (c["city"][:2].upper(), 1000 + i),
                **{"photo%d" % n: "photos/%s_%d.png" % (cid, n) for n in range(1, 7)},
                "rpk": str(10 + c["price"] // 1000), "rph": str(c["price"] // 10), "ta": "300",
                "ac": c["ac"], "gps": c["gps"], "lc": c["lc"], "o5": c["o5"],
                "price": int(c["price"]), "rating": c["rating"], "city": c["city"],
            }
        self.users = {u["email"].lower(): dict(u) for u in d["users"]}
        self.bookings = [dict(b) for b in d["bookings"]]
        self.request_tokens = set()
        self.access_tokens = {}  # token -> email
        self.otps = {}  # email -> code
        self.ratings = []


S = None  # the State, set in main()


def public_cab(c):
    return {k: v for k, v in c.items() if k != "city"}


def booking_view(b):
    cab = S.cabs[b["v_id"]]
    user = next(u for u in S.users.values() if u["id"] == b["user_id"])
    out = {k: v for k, v in b.items() if k not in ("user_id", "v_id")}
    out.update(model=cab["model_name"], number=cab["number"], name=user["name"], mobile=user["mobile"])
    return out


def need(p, key):
    v = p.get(key, "").strip()
    if not v:
        raise ApiError("101")
    return v


def check_request(p):
    if p.get("request_token") not in S.request_tokens:
        raise ApiError("100")


def user_of(p):
    email = S.access_tokens.get(p.get("access_token", ""))
    if email is None:
        raise ApiError("100")
    return S.users[email]


def new_access(email):
    tok = secrets.token_hex(16)
    S.access_tokens[tok] = email
    return {"access_token": tok}


def int_list(s):
    try:
        return [int(x) for x in s.split(",") if x.strip()]
    except ValueError:
        raise ApiError("101")


def opt_int(p, key):
    v = p.get(key, "").strip()
    if not v:
        return None
    try:
        return int(v)
    except ValueError:
        raise ApiError("101")


# ---- handlers: each takes the merged parameters and returns the data ----

def h_mauth(p):
    tok = secrets.token_hex(16)
    S.request_tokens.add(tok)
    return {"request_token": tok}


def h_states(p):
    check_request(p)
    return [{"id": s["id"], "state": s["state"]} for s in S.states]


def h_cities(p):
    check_request(p)
    for s in S.states:
        if s["id"] == p.get("state"):
            return [{"city": c} for c in s["cities"]]
    raise ApiError("101")


def h_city(p):
    pre = p.get("city", "").strip().lower()
    return [{"city": c} for c in S.destinations if c.lower().startswith(pre)]


def h_from(p):
    return [{"city": c} for c in sorted({c["city"] for c in S.cabs.values()})]


def h_cars(p):
    return [{"id": k, "model": v} for k, v in S.models.items()]


def h_search(p):
    check_request(p)
    frm, _ = need(p, "from").lower(), need(p, "to")
    cabs = [c for c in S.cabs.values() if c["city"].lower() == frm]
    models = [m for m in p.get("model", "").split(",") if m.strip()]
    if models:
        cabs = [c for c in cabs if c["model"] in models]
    seats = opt_int(p, "seats")
    if seats is not None:
        cabs = [c for c in cabs if int(c["seats"]) == seats]
    for key in ("ac", "gps", "lc", "o5"):
        if p.get(key) == "1":
            cabs = [c for c in cabs if c[key] == "1"]
    pmin, pmax = opt_int(p, "p_min"), opt_int(p, "p_max")
    if pmin is not None:
        cabs = [c for c in cabs if c["price"] >= pmin * PRICE_STEP]
    if pmax is not None:
        cabs = [c for c in cabs if c["price"] <= pmax * PRICE_STEP]
    wanted = int_list(p.get("rating", ""))
    if wanted:
        cabs = [c for c in cabs if c["rating"] is not None and math.ceil(c["rating"]) in wanted]
    sort, order = p.get("sort", "") or "price", p.get("order", "") or "0"
    if sort not in ("price", "rating") or order not in ("0", "1"):
        raise ApiError("101")
    cabs.sort(key=lambda c: int(c["id"]))  # stable tie-break by id
    cabs.sort(key=lambda c: c[sort] or 0, reverse=order == "1")
    pg = p.get("page", "").strip()
    page = max(int(pg), 1) if pg.isdigit() else 1
    chunk = cabs[(page - 1) * PAGE_SIZE: page * PAGE_SIZE]
    return {"result": [public_cab(c) for c in chunk], "details": {"search_count": len(cabs)}}


def h_register(p):
    if not (p.get("name") or p.get("email")):  # refresh form: only access_token
        return new_access(user_of(p)["email"].lower())
    check_request(p)
    name, email, mobile, pw = need(p, "name"), need(p, "email").lower(), need(p, "mobile"), need(p, "password")
    if not re.fullmatch(r"[^@\s]+@[^@\s]+\.[^@\s]+", email) or not re.fullmatch(r"\+?\d{10,13}", mobile) \
            or len(pw) < 5:
        raise ApiError("101")
    if email in S.users:
        raise ApiError("102")
    uid = str(max(int(u["id"]) for u in S.users.values()) + 1) if S.users else "1"
    S.users[email] = {"id": uid, "name": name, "email": email, "mobile": mobile, "password": pw}
    return new_access(email)


def h_login(p):
    check_request(p)
    u = S.users.get(p.get("email", "").strip().lower())
    if u is None or u["password"] != p.get("password"):
        raise ApiError("104")
    return new_access(u["email"].lower())


def h_details(p):
    u = user_of(p)
    return {"name": u["name"], "email": u["email"], "mobile": u["mobile"], "id": u["id"]}


def h_forget(p):
    check_request(p)
    email = need(p, "email").lower()
    if email not in S.users:
        raise ApiError("103")
    code = "%06d" % secrets.randbelow(10 ** 6)
    S.otps[email] = code
    print("OTP for %s: %s" % (email, code), flush=True)
    return "OTP sent to your email"


def h_reset(p):
    check_request(p)
    email = need(p, "email").lower()
    code = p.get("code", "").strip()
    if not code or S.otps.get(email) != code:
        raise ApiError("105")
    pw = need(p, "password")
    if len(pw) < 5:
        raise ApiError("101")
    S.users[email]["password"] = pw
    del S.otps[email]
    return "Password changed"


def is_current(b):
    return datetime.date.fromisoformat(b["end"]) >= datetime.date.today()


def bookings_of(current):
    def handler(p):
        u = user_of(p)
        return [booking_view(b) for b in S.bookings if b["user_id"] == u["id"] and is_current(b) == current]
    return handler


def h_cancel(p):
    u = user_of(p)
    for b in S.bookings:
        if b["id"] == p.get("id") and b["user_id"] == u["id"] and is_current(b) and b["canceled"] == "0":
            b["canceled"] = "1"
            return "Booking canceled"
    raise ApiError("106")


def h_rating(p):
    u = user_of(p)
    r = {"user_id": u["id"], "message": p.get("message", "")}
    for k in ("driver", "vehicle", "agency"):
        v = p.get(k, "").strip()
        if not re.fullmatch(r"[0-5]", v):
            raise ApiError("101")
        r[k] = int(v)
    S.ratings.append(r)
    return "Thank you for rating"


def h_payment(p):
    if p.get("id") not in S.cabs:
        raise ApiError("101")
    return {"status": "unpaid", "v_id": p.get("v_id", p["id"]), "advance": p.get("advance", "")}


ROUTES = {
    "/mauth": h_mauth, "/term/states": h_states, "/term/cities": h_cities, "/term/city": h_city,
    "/from": h_from, "/term/cars": h_cars, "/search": h_search, "/user/register": h_register,
    "/user/login": h_login, "/user/details": h_details, "/user/forgetpassword": h_forget,
    "/user/resetpassword": h_reset, "/user/current": bookings_of(True), "/user/history": bookings_of(False),
    "/booking/cancel": h_cancel, "/rating": h_rating, "/process-payment": h_payment,
}


def png(name, w=64, h=48):
    rgb = hashlib.md5(name.encode()).digest()[:3]
    raw = (b"\x00" + rgb * w) * h

    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


class Handler(BaseHTTPRequestHandler):
    def send(self, status, body, ctype="application/json"):
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def send_json(self, obj, status=200):
        self.send(status, json.dumps(obj).encode("utf-8"), "application/json; charset=utf-8")

    def handle_any(self):
        url = urlsplit(self.path)
        path = url.path.rstrip("/") or "/"
        params = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        n = int(self.headers.get("Content-Length") or 0)
        if n:
            body = self.rfile.read(n).decode("utf-8", "replace")
            params.update({k: v[0] for k, v in parse_qs(body, keep_blank_values=True).items()})
        m = re.fullmatch(r"/photos/(\d+)_([1-6])\.png", path)
        if m:
            if m.group(1) in S.cabs:
                return self.send(200, png(path), "image/png")
            return self.send_json({"success": 0, "error": ["404"]}, 404)
        handler = ROUTES.get(path)
        if handler is None:
            return self.send_json({"success": 0, "error": ["404"]}, 404)
        try:
            with S.lock:
                data = handler(params)
            if handler is h_payment:  # billing is never performed here
                return self.send_json({"success": 0, "error": ["402"], "data": data})
            self.send_json({"success": 1, "data": data})
        except ApiError as e:
            self.send_json({"success": 0, "error": [e.code]})

    do_GET = do_POST = handle_any


def main():
    global S
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    S = State(DATA)
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("Stand-in API ready on http://127.0.0.1:%d" % port, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
