#!/usr/bin/env python3
# Stands in for the vendor's photo quality models: writes the three ONNX models bundled as
# src/main/assets/db/{blur2,bright3,tilt2}.so1, with no dependencies (the ONNX protobuf is written
# by hand). Each model takes RGB [1,224,224,3] in 0..1, turns it into grey, measures a few
# image statistics and maps them with fixed weights through softmax to class scores [1,n]:
#   blur2   label 0 sharp, 1 blurred   (mean absolute grey difference between neighbours)
#   bright3 label 0 normal, 1 dark, 2 bright   (mean grey level)
#   tilt2   label 0 level, 1 tilted   (diagonal vs horizontal/vertical edge energy)
# Usage: python3 make_models.py OUTDIR
import os
import struct
import sys


def varint(n):
    n &= (1 << 64) - 1
    out = b""
    while True:
        b = n & 0x7F
        n >>= 7
        if n:
            out += bytes([b | 0x80])
        else:
            return out + bytes([b])


def field(num, wire, payload):
    return varint(num << 3 | wire) + payload


def f_int(num, v):
    return field(num, 0, varint(v))


def f_bytes(num, data):
    if isinstance(data, str):
        data = data.encode()
    return field(num, 2, varint(len(data)) + data)


def tensor(name, dims, values, int64=False):
    body = b"".join(f_int(1, d) for d in dims) + f_int(2, 7 if int64 else 1)
    fmt = "<%d%s" % (len(values), "q" if int64 else "f")
    return body + f_bytes(8, name) + f_bytes(9, struct.pack(fmt, *values))


def attr_ints(name, values):
    return f_bytes(1, name) + b"".join(f_int(8, v) for v in values) + f_int(20, 7)


def attr_int(name, value):
    return f_bytes(1, name) + f_int(3, value) + f_int(20, 2)


def value_info(name, dims):
    shape = b"".join(f_bytes(1, f_int(1, d)) for d in dims)
    return f_bytes(1, name) + f_bytes(2, f_bytes(1, f_int(1, 1) + f_bytes(2, shape)))


class Graph:
    def __init__(self):
        self.nodes, self.inits, self.count = [], [], 0

    def const(self, values, dims, int64=False):
        self.count += 1
        name = "c%d" % self.count
        self.inits.append(tensor(name, dims, values, int64))
        return name

    def op(self, op_type, inputs, attrs=(), out=None):
        self.count += 1
        out = out or "t%d" % self.count
        node = b"".join(f_bytes(1, i) for i in inputs) + f_bytes(2, out) + f_bytes(4, op_type)
        node += b"".join(f_bytes(5, a) for a in attrs)
        self.nodes.append(node)
        return out

    def crop(self, x, starts, ends):
        big = 1 << 62
        return self.op("Slice", [x, self.const(starts, [2], True),
                                 self.const([big if e is None else e for e in ends], [2], True),
                                 self.const([1, 2], [2], True)])

    def mean_abs(self, a, b):
        d = self.op("Abs", [self.op("Sub", [a, b])])
        return self.op("Flatten", [self.op("ReduceMean", [d], [attr_ints("axes", [1, 2, 3])])])

    def model(self, features, weights, bias):
        k, n = len(weights), len(bias)
        x = features[0] if k == 1 else self.op("Concat", features, [attr_int("axis", 1)])
        w = self.const([v for row in weights for v in row], [k, n])
        logits = self.op("Add", [self.op("MatMul", [x, w]), self.const(bias, [n])])
        self.op("Softmax", [logits], [attr_int("axis", 1)], out="scores")
        graph = b"".join(f_bytes(1, nd) for nd in self.nodes) + f_bytes(2, "g")
        graph += b"".join(f_bytes(5, t) for t in self.inits)
        graph += f_bytes(11, value_info("image", [1, 224, 224, 3]))
        graph += f_bytes(12, value_info("scores", [1, n]))
        opset = f_bytes(1, "") + f_int(2, 13)
        return f_int(1, 8) + f_bytes(2, "stitch-make_models") + f_bytes(7, graph) + f_bytes(8, opset)


def grey(g):
    return g.op("MatMul", ["image", g.const([0.299, 0.587, 0.114], [3, 1])])


def gradients(g, y):
    gx = g.mean_abs(g.crop(y, [0, 1], [None, None]), g.crop(y, [0, 0], [None, -1]))
    gy = g.mean_abs(g.crop(y, [1, 0], [None, None]), g.crop(y, [0, 0], [-1, None]))
    return gx, gy


def blur():
    g = Graph()
    gx, gy = gradients(g, grey(g))
    # sharp when gx + gy is above 0.03
    return g.model([gx, gy], [[150, 0], [150, 0]], [-4.5, 0])


def bright():
    g = Graph()
    m = g.op("Flatten", [g.op("ReduceMean", [grey(g)], [attr_ints("axes", [1, 2, 3])])])
    # dark below a mean grey of 0.25, bright above 0.8
    return g.model([m], [[0, -30, 30]], [0, 7.5, -24])


def tilt():
    g = Graph()
    y = grey(g)
    gx, gy = gradients(g, y)
    d1 = g.mean_abs(g.crop(y, [1, 1], [None, None]), g.crop(y, [0, 0], [-1, -1]))
    d2 = g.mean_abs(g.crop(y, [1, 0], [None, -1]), g.crop(y, [0, 1], [-1, None]))
    diag = g.op("Abs", [g.op("Sub", [d1, d2])])
    axis = g.op("Abs", [g.op("Sub", [gx, gy])])
    energy = g.op("Add", [g.op("Add", [gx, gy]), g.const([0.01], [1])])
    r = g.op("Div", [g.op("Sub", [diag, axis]), energy])
    # tilted when edges run along one diagonal rather than along the rows or columns
    return g.model([r], [[0, 8]], [0, -1])


if __name__ == "__main__":
    out = sys.argv[1] if len(sys.argv) > 1 else "."
    os.makedirs(out, exist_ok=True)
    for name, build in (("blur2.so1", blur), ("bright3.so1", bright), ("tilt2.so1", tilt)):
        with open(os.path.join(out, name), "wb") as f:
            f.write(build())
