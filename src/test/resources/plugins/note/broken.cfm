#missing#
