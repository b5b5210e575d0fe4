#!/usr/bin/env python3
"""Makes the measurement screens' placeholder art and alarm tone (run once; the outputs are committed):
ic_play (green triangle), ic_pause (orange square), ic_dot (orange disc) as 48 px PNGs, and
raw/alarm.wav, a 0.5 s 880 Hz sine tone (16-bit mono, 22050 Hz)."""
import math, os, struct, sys, wave, zlib

res = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "src", "main", "res")


def png(name, color, inside, size=48):
    rows = b"".join(b"\0" + b"".join(bytes(color) if inside(x, y, size) else b"\0\0\0\0"
                                     for x in range(size)) for y in range(size))
    chunk = lambda kind, data: struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    data = (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 6, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows, 9)) + chunk(b"IEND", b""))
    os.makedirs(os.path.join(res, "drawable"), exist_ok=True)
    with open(os.path.join(res, "drawable", name + ".png"), "wb") as f:
        f.write(data)


png("ic_play", (46, 160, 67, 255), lambda x, y, s: s * 0.2 <= x <= s * 0.2 + (s * 0.6) * (1 - abs(y - s / 2) / (s * 0.4)) and abs(y - s / 2) <= s * 0.4)
png("ic_pause", (239, 108, 0, 255), lambda x, y, s: s * 0.22 <= x < s * 0.78 and s * 0.22 <= y < s * 0.78)
png("ic_dot", (253, 145, 56, 255), lambda x, y, s: (x - s / 2 + 0.5) ** 2 + (y - s / 2 + 0.5) ** 2 <= (s / 2 - 1) ** 2)

os.makedirs(os.path.join(res, "raw"), exist_ok=True)
with wave.open(os.path.join(res, "raw", "alarm.wav"), "wb") as w:
    w.setnchannels(1)
    w.setsampwidth(2)
    w.setframerate(22050)
    w.writeframes(b"".join(struct.pack("<h", int(12000 * math.sin(2 * math.pi * 880 * i / 22050))) for i in range(11025)))
